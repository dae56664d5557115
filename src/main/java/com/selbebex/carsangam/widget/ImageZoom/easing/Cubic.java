/*
 * Cubic easing curves that map elapsed time to a value; end is added to start as a total change,
 * not used as an endpoint.
 */
package com.selbebex.carsangam.widget.ImageZoom.easing;

public class Cubic implements Easing
{
	public double easeOut(double time, double start, double end, double duration) {
		double t = time / duration - 1;
		return end * (t * t * t + 1) + start;
	}

	public double easeIn(double time, double start, double end, double duration) {
		// At half the duration this gives start + end/8.
		return end * (time /= duration) * time * time + start;
	}

	public double easeInOut(double time, double start, double end, double duration) {
		if ((time /= duration / 2) < 1) return end / 2 * time * time * time + start;
		return end / 2 * ((time -= 2) * time * time + 2) + start;
	}
}
