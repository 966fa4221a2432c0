/*
 * Controller that requests the pin endpoint with a caller-chosen code, through the HTTP-backed
 * repository built from the given context.
 */
package br.com.renrovio.caft.Controller;

import android.content.Context;

import br.com.renrovio.caft.Base.BaseController;
import br.com.renrovio.caft.Data.DataServiceRepository;
import br.com.renrovio.caft.Data.TelescopicoData;
import br.com.renrovio.caft.Model.ResponseModel;

import rx.Observable;

public class MainController extends BaseController<ResponseModel> {

    private final DataServiceRepository repository;

    /**
     * Defaults to 0 until setCode is called; useCaseResult reads whatever value is set at that
     * moment.
     */
    private int code;

    public MainController(final Context context) {
        this.repository = new TelescopicoData(context);
    }

    public void setCode(final int code) {
        this.code = code;
    }

    @Override
    protected Observable<ResponseModel> useCaseResult() {
        return repository.startPin(code);
    }
}
