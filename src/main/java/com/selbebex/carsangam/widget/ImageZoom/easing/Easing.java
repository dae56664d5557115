package com.selbebex.carsangam.widget.ImageZoom.easing;

/**
 * Cubic adds dest to start, treating it as a change rather than an absolute target.
 */
public interface Easing
{
	/**
	 * @param time    current time
	 * @param start   initial value
	 * @param dest    final value
	 * @param cycle   total time
	 * @return        value for the current time
	 */
	double easeIn(double time, double start, double dest, double cycle);

	double easeOut(double time, double start, double dest, double cycle);

	double easeInOut(double time, double start, double dest, double cycle);
}
