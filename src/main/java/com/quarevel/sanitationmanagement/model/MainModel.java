/*
 * Requests the vehicle type list from the shared Retrofit API, applies NetUtil's thread setup and
 * delivers the result to the caller's observer.
 */
package com.quarevel.sanitationmanagement.model;

import com.quarevel.sanitationmanagement.base.BaseObserver;
import com.quarevel.sanitationmanagement.http.RetrofitFactory;
import com.quarevel.sanitationmanagement.utils.NetUtil;

public class MainModel implements IModel {

    public void getData(BaseObserver mObserver) {
        RetrofitFactory.getInstance().API()
                .getVehType()
                .compose(NetUtil.setThread())
                .subscribe(mObserver);
    }
}
