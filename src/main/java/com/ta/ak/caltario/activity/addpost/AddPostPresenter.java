/*
 * Sends add-post screen requests to the server and hands each answer back to the view it was built
 * with. Each public method creates a one-shot ApiCall with an anonymous callback. onResult passes
 * the server data to a matching view method, and onUnauthorizedAccess calls a different view
 * method instead. No state is kept between calls besides the view reference.
 */
package com.ta.ak.caltario.activity.addpost;

import com.ta.ak.caltario.activity.InjectingApplication;
import com.ta.caltario.bean.BarcodeModel;
import com.ta.caltario.bean.CurrencyObj;
import com.ta.caltario.bean.ImpacterBean;
import com.ta.caltario.network.ApiCall;

import java.util.ArrayList;

public class AddPostPresenter {

    /**
     * Registers this presenter with the application's injection component. The view must be
     * non-null, because every callback below calls it without a check.
     */
    public AddPostPresenter(AddPostController view) {
        this.view = view;
        InjectingApplication.getComponent().injectAddPost(this);
    }

    private AddPostController view;

    /**
     * Only model.getBarcode() is sent to the server; position, barcode and model are not used in
     * the request and are only handed back to the view so it can match the answer to its row.
     * Example: a reply of "TRUE" goes to onDuplicateBarcode, while "false" or any other text goes
     * to onUniqueBarcode.
     */
    public void verifyBarcode(final int position,final String barcode,final BarcodeModel model){
        new ApiCall(new ApiCall.ResultCallback2<String>() {
            @Override
            public void onResult(String result, String messageFailed) {
                 // A null result means the check failed, so no result is reported. A
                 // response of "true" in any letter case leads to removal.
                 if (result==null)return;
                 if(result.equalsIgnoreCase("true")){
                     view.onDuplicateBarcode(position,barcode,model);
                 }else{
                     view.onUniqueBarcode(position,barcode,model);
                 }
            }

            @Override
            public void onUnauthorizedAccess() {
                view.saveBarcodeWhenReady(position,barcode,model);
            }
        }).checkBarcode2(model.getBarcode());
    }

    /**
     * Deletes by the model's numeric id, sent as a string. Only a reply with no failure message
     * reaches the view, so a failed delete reports nothing.
     */
    public void deleteBarcode(final BarcodeModel model,final int position){
        new ApiCall(new ApiCall.ResultCallback2<String>() {
            @Override
            public void onResult(String result, String messageFailed) {
                if (messageFailed!=null)return;
                view.onBarcodeSaved(model,position);
            }

            @Override
            public void onUnauthorizedAccess() {
                view.submitBarcodePost(model,position);
            }
        }).deleteBarcode2(String.valueOf(model.getId()));
    }

    /**
     * The loaded string and the failure message are passed on together, so the view must work out
     * from them which case happened.
     */
    public void fetchSettings() {
        new ApiCall(new ApiCall.ResultCallback2<String>() {
            @Override
            public void onResult(String loadedData, String messageFailed) {
                view.onCategoriesLoaded(loadedData,messageFailed);
            }

            @Override
            public void onUnauthorizedAccess() {
                view.loadCategoriesWhenReady();
            }
        }).getAllCategories2();
    }

    /**
     * Like fetchSettings, both the list and the failure message go to the view unchecked.
     */
    public void fetchImpacters(){
        new ApiCall(new ApiCall.ResultCallback2<ArrayList<ImpacterBean>>() {
            @Override
            public void onResult(ArrayList<ImpacterBean> impacters, String messageFailed) {
                view.onImpactersLoaded(impacters,messageFailed);
            }

            @Override
            public void onUnauthorizedAccess() {
                view.refreshWhenReady();
            }
        }).getAllClients2();
    }

    public void fetchCurrencies(){
        new ApiCall(new ApiCall.ResultCallback2<ArrayList<CurrencyObj>>() {
            @Override
            public void onResult(ArrayList<CurrencyObj> currencies, String messageFailed) {
                view.onCurrenciesLoaded(currencies,messageFailed);
            }

            @Override
            public void onUnauthorizedAccess() {
                view.submitPost();
            }
        }).getAllCurrencies2();
    }


}
