/*
 * Adds nothing to BaseResponse, so only its fields are parsed.
 */
package com.selbebex.carsangam.modal.login;

import com.selbebex.carsangam.modal.BaseResponse;

public class SignupResponse extends BaseResponse {
	
}
