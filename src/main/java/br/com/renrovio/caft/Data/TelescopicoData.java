/*
 * Implements the repository over HTTP, taking the base URL from an Android string resource.
 * startPin fetches the raw pin response through the base class's cached Retrofit client and parses
 * its JSON into a ResponseModel with an optional DataModel. Network or parse failures become an
 * unsuccessful ResponseModel instead of an error.
 */
package br.com.renrovio.caft.Data;

import android.content.Context;
import android.util.Log;

import br.com.renrovio.caft.Base.BaseService;
import br.com.renrovio.caft.Model.DataModel;
import br.com.renrovio.caft.Model.ModeType;
import br.com.renrovio.caft.Model.ResponseModel;
import br.com.renrovio.caft.R;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class TelescopicoData extends BaseService implements DataServiceRepository {

    /**
     * Used only to read the base URL resource on each getBaseUrl call.
     */
    private Context context;

    public TelescopicoData(final Context context) {
        this.context = context;
    }

    @Override
    public String getBaseUrl() {
        return context.getString(R.string.base_url);
    }

    private TelescopicoService getService() {
        return getService(TelescopicoService.class);
    }

    @Override
    public Observable<ResponseModel> startPin(int code) {
        return getService().getRequestModule(code)
                .flatMap(new Func1<ResponseBody, Observable<ResponseModel>>() {
                    @Override
                    public Observable<ResponseModel> call(ResponseBody responseBody) {
                        try {
                            ResponseModel responseModel = new ResponseModel();

                            // Reads the whole body as text, which consumes it, so the same string
                            // serves both the log and the parser.
                            final String json = responseBody.string();

                            Log.d("TelescopicoData", "Response: " + json);

                            final JSONObject jsonObject = new JSONObject(json);

                            // Success only when status equals "success" ignoring case; a missing
                            // status yields an empty string and so false.
                            responseModel.setSuccess(jsonObject.optString("status").equalsIgnoreCase("success"));
                            responseModel.setMessage(jsonObject.optString("message"));
                            responseModel.setData(null);

                            if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                                DataModel data = new DataModel();

                                // data may be a single object or an array; any other type, such as
                                // a string, still attaches a DataModel whose setters were never
                                // called.
                                if (jsonObject.get("data") instanceof JSONObject) {
                                    JSONObject object = jsonObject.getJSONObject("data");

                                    // Pin is true only for "1"; optString also turns a numeric 1
                                    // into "1", so both forms count.
                                    data.setPin(object.optString("pin").equalsIgnoreCase("1"));

                                    // Modes other than "0" or "1", including a missing one, leave
                                    // the mode unset.
                                    switch (object.optString("mode")) {
                                        case "0":
                                            data.setMode(ModeType.MODE_TYPE_PLANTATION);
                                            break;
                                        case "1":
                                            data.setMode(ModeType.MODE_TYPE_TRANSPORT);
                                            break;
                                    }
                                } else if (jsonObject.get("data") instanceof JSONArray) {
                                    // only the first entry of the array is used
                                    JSONArray array = jsonObject.getJSONArray("data");
                                    // An empty array throws here, and the catch below turns that
                                    // into an error for the fallback.
                                    JSONObject object = array.getJSONObject(0);

                                    data.setPin(object.optString("pin").equalsIgnoreCase("1"));
                                    switch (object.optString("mode")) {
                                        case "0":
                                            data.setMode(ModeType.MODE_TYPE_PLANTATION);
                                            break;
                                        case "1":
                                            data.setMode(ModeType.MODE_TYPE_TRANSPORT);
                                            break;
                                    }
                                }

                                responseModel.setData(data);
                            }

                            return Observable.just(responseModel);
                        } catch (Exception e) {
                            // Parse failures become an error so the fallback below handles them
                            // the same way as network failures.
                            return Observable.error(e);
                        }
                    }
                }).onErrorResumeNext(new Func1<Throwable, Observable<? extends ResponseModel>>() {
                    // Replaces any upstream error, including timeouts from the one-second client,
                    // with a failed ResponseModel carrying the throwable's message, which may be
                    // null.
                    @Override
                    public Observable<? extends ResponseModel> call(Throwable throwable) {
                        try {
                            final ResponseModel responseModel = new ResponseModel();
                            responseModel.setSuccess(false);
                            responseModel.setMessage(throwable.getMessage());
                            responseModel.setData(null);
                            return Observable.just(responseModel);
                        } catch (Exception e) {
                            // If building the fallback model throws, the original error is emitted
                            // rather than the new one.
                            return Observable.error(throwable);
                        }
                    }
                });
    }
}
