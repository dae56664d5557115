/*
 * Single-method contract for objects that can be told to dispose.
 */
package com.selbebex.carsangam.widget.ImageZoom.utils;

public interface IDisposable
{
	void dispose();
}
