/*
 * Lazily builds and caches a Retrofit client for the base URL a subclass supplies, rebuilding it
 * in getRetrofit when that URL changes. getService turns a Retrofit interface into an
 * implementation whose calls return RxJava observables.
 */
package br.com.renrovio.caft.Base;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public abstract class BaseService {

	protected Retrofit retrofit;

	protected Retrofit getRetrofit() {
		if (retrofit == null || !retrofit.baseUrl().url().toString().equals(getBaseUrl())) {
			retrofit = createRetrofit();
		}
		return retrofit;
	}

	protected Retrofit createRetrofit() {
		// Reads and connects each time out after one second.
		OkHttpClient client = new OkHttpClient.Builder()
				.readTimeout(1, TimeUnit.SECONDS)
				.connectTimeout(1, TimeUnit.SECONDS)
				.build();

		return new Retrofit.Builder()
				.baseUrl(getBaseUrl())
				.client(client)
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.build();
	}

	public <T> T getService(final Class<T> service) {
		return getRetrofit().create(service);
	}

	public abstract String getBaseUrl();
}
