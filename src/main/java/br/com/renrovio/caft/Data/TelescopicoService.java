/*
 * Retrofit endpoint whose relative path becomes, for example, pin=2 for code 2; it returns the raw
 * body unparsed.
 */
package br.com.renrovio.caft.Data;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface TelescopicoService {

    @GET("pin={code}")
    Observable<ResponseBody> getRequestModule(@Path("code") int code);
}
