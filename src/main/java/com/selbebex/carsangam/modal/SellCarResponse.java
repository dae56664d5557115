/*
 * Response type that adds no members, so it behaves exactly like BaseResponse.
 */
package com.selbebex.carsangam.modal;

public class SellCarResponse extends BaseResponse{
}
