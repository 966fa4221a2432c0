package br.com.renrovio.caft.Base;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs a request off the main thread and hands its result to the subscriber on the main thread,
 * where views may be changed.
 */
public abstract class BaseController<T> {

    protected abstract Observable<T> useCaseResult();

    public void execute(Subscriber<T> subscriber) {
        useCaseResult()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
