package com.selbebex.carsangam.listener;

/**
 * Callbacks a request uses to hand its result to the screen that started it.
 */
public interface UiUpdateListener {

	/**
	 * Data you want update to ui can be populate here
	 * @param responseMapper
	 */
	public void OnUpdateUI(Object... responseMapper);
	
    /**
     * Called when the request itself fails; gets the error response text.
     */
    public void OnFailure(String errorResponse);
}
