/*
 * Source of parsed pin responses, fetched by numeric code as observables.
 */
package br.com.renrovio.caft.Data;

import br.com.renrovio.caft.Model.ResponseModel;

import rx.Observable;

public interface DataServiceRepository {

    Observable<ResponseModel> startPin(int code);
}
