/*
 * Builds the personal center requests: loading a personal page, uploading a head image in two
 * ways, and saving profile settings. Each call reads the uid and session token from AccountManager
 * at call time and fills a parameter map. It then gives ApiRequest a handler from this package,
 * and that handler reports back through the caller's listener.
 */
package com.prirenix.app000005.personalcenter.model2;

import com.prirenix.app000005.personalcenter.callbacklistener.OnGetPersonalListener;
import com.prirenix.app000005.personalcenter.callbacklistener.OnSavePersonSettingListener;
import com.prirenix.app000005.personalcenter.callbacklistener.OnSettingUpDatePhotoListener;
import com.prirenix.app000005.personalcenter.callbacklistener.OnUpdatePhotoListener;

import java.io.File;
import java.util.HashMap;

import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.api.ApiRequest;

public final class PersonalModel {
    /**
     * person_id also goes to PersonalDataHandler, so an empty id, or one equal to the caller's own
     * uid, makes the returned user get cached.
     */
    public final void getPersonalData(String person_id,OnGetPersonalListener onGetPersonalListener) {

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", AccountManager.getInstance().getUid());
        params.put("token", AccountManager.getInstance().getSession());
        params.put("personal_id", person_id);
        new ApiRequest("/usercenter/personal_page").get(params, new PersonalDataHandler(person_id,onGetPersonalListener));

    }

    /**
     * Sends the file as the headimg part. UpdatePhotoHandler reports only success or failure,
     * without the uploaded image's link.
     */
    public final void updatePhoto(File file,OnUpdatePhotoListener onUpdatePhotoListener) {

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", AccountManager.getInstance().getUid());
        params.put("token", AccountManager.getInstance().getSession());
        HashMap<String, File> files = new HashMap<>();
        files.put("headimg", file);
        new ApiRequest("/usercenter/uploadheadimg").upload(params, files, new UpdatePhotoHandler(onUpdatePhotoListener));


    }

    /**
     * Posts every field whether it changed or not. sex and birth become decimal strings, for
     * example sex 1 gives "1" and birth 0 gives "0".
     */
    public final void saveUserInfo(String province,String city,String headImgUrl,String userName,int sex,long birth,String intro,OnSavePersonSettingListener listerner) {

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", AccountManager.getInstance().getUid());
        params.put("token", AccountManager.getInstance().getSession());
        params.put("headimgurl", headImgUrl);
        params.put("user_name", userName);
        params.put("sex", String.valueOf(sex));
        params.put("birthday", String.valueOf(birth));
        params.put("province", province);
        params.put("city", city);
        params.put("author_introduce", intro);
        new ApiRequest("/usercenter/dosetinfo").post(params, new SaveUserInfoHandler(listerner));

    }

    /**
     * Uses the same headimg part as updatePhoto but a different endpoint, and SettingPhotoHandler
     * passes back the LinkInfo that the server returns.
     */
    public final void updateSettingPhoto(File file,OnSettingUpDatePhotoListener onSettingUpDatePhotoListener) {

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", AccountManager.getInstance().getUid());
        params.put("token", AccountManager.getInstance().getSession());
        HashMap<String, File> files = new HashMap<>();
        files.put("headimg", file);
        new ApiRequest("/upload/uploadimg").upload(params, files, new SettingPhotoHandler(onSettingUpDatePhotoListener));

    }

}
