/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.pridarex.iosdeveloper.mymobility.retrofit;

public interface ApiService {

}
