/*
 * Controller whose use case always requests the pin endpoint with the fixed code 2, through a
 * repository backed by the HTTP data source built from the given context.
 */
package br.com.renrovio.caft.Controller;

import android.content.Context;

import br.com.renrovio.caft.Base.BaseController;
import br.com.renrovio.caft.Data.DataServiceRepository;
import br.com.renrovio.caft.Data.TelescopicoData;
import br.com.renrovio.caft.Model.ResponseModel;

import rx.Observable;

public class CheckStatusController extends BaseController<ResponseModel> {

    private final DataServiceRepository repository;

    private static final int code = 2;

    public CheckStatusController(final Context context) {
        this.repository = new TelescopicoData(context);
    }

    @Override
    protected Observable<ResponseModel> useCaseResult() {
        return repository.startPin(code);
    }
}
