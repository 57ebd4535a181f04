/*
 * Offline access codes (OAC) of a lock: whether the owner may use them, reading the code index
 * lists the server sends as JSON, and making codes from the lock's generator (OACBean).
 *
 * The derivation by which the lock checks an offline code against its generator is defined
 * neither by the app nor by its libraries, so the create methods make no code and answer null,
 * which every caller shows as "could not be created".
 *
 * Setting OAC up for a lock (setOac, syncOac, startOac, updateOAC) uploads the generator kept for
 * the lock (OACDao) as its OAC configuration (uploadNewOac). A new generator cannot be made either
 * (no layout the lock takes, no frame that hands it to the lock): with none kept, it fails.
 */
package com.pg.smartlocker.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.pg.smartlocker.data.api.network.BaseResponseBean;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.request.IndexRequest;
import com.pg.smartlocker.data.api.network.request.ShortOneTimeOacIndex;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.OACBean;
import com.pg.smartlocker.data.cache.dao.OACDao;
import com.pg.smartlocker.data.cache.dao.UserManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OACManager {

    private static final OACManager INSTANCE = new OACManager();
    private final Gson gson = new Gson();

    /** Hears how setting OAC up went; a screen overrides the steps it shows. */
    public interface OnListener {
        default void onStart() {
        }

        void onSuccess();

        default void onFail() {
            onError();
        }

        default void onError() {
        }

        default void onCancel() {
        }
    }

    public static OACManager getInstance() {
        return INSTANCE;
    }

    /** While a long-term renter holds the lock, its offline codes are the renter's, not the owner's. */
    public boolean isHostOacBlocked(BluetoothBean bean) {
        return bean != null && bean.isHost() && UserManager.getInstance().getValidLongTermUser(bean) != null;
    }

    /** A team member below administrator may not make offline codes for the owner. */
    public boolean isHostOacRestricted(BluetoothBean bean) {
        return bean != null && bean.isHost() && AccountUserRole.isRestrictedRole();
    }

    private <T> List<T> parseList(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<T> list = gson.fromJson(json, type);
            return list != null ? list : new ArrayList<>();
        } catch (JsonParseException e) {
            return new ArrayList<>();
        }
    }

    public List<IndexRequest> parseIndexList(String json) {
        return parseList(json, new TypeToken<List<IndexRequest>>() {
        }.getType());
    }

    public List<IndexRequest> parseIndexRequests(String json) {
        return parseIndexList(json);
    }

    public List<ShortOneTimeOacIndex> parseShortOneTimeOacIndexList(String json) {
        return parseList(json, new TypeToken<List<ShortOneTimeOacIndex>>() {
        }.getType());
    }

    public List<ShortOneTimeOacIndex> parseShortOneTimeOacIndexes(String json) {
        return parseShortOneTimeOacIndexList(json);
    }

    /** A timed code of the generator, or null when none can be made (see the note above). */
    public OACBean createOAC(OACBean generator, BluetoothBean bean) {
        return null;
    }

    /** A one-time code of the generator, or null when none can be made (see the note above). */
    public OACBean createOneTimeOAC(OACBean generator) {
        return null;
    }

    /** A new array B of the generator's short one-time codes, or null (see the note above). */
    public String createOneTimeArrayB(OACBean generator) {
        return null;
    }

    /** A short one-time code of the generator, or null when none can be made (see above). */
    public OACBean createShortOneTimeOAC(OACBean generator) {
        return null;
    }

    /** Sets OAC up for the lock with the generator kept for it; none is made (see above). */
    public void setOac(BluetoothBean bean, OnListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        OACBean generator = bean == null ? null : OACDao.getInstance().getOac(bean);
        if (generator == null) {
            fail(listener);
            return;
        }
        upload(generator, listener);
    }

    /** A test start: sets OAC up with nobody listening. */
    public void startOac(BluetoothBean bean) {
        setOac(bean, null);
    }

    public void syncOac(BluetoothBean bean) {
        syncOac(bean, null);
    }

    /** Uploads the generator kept for the lock. */
    public void syncOac(BluetoothBean bean, OnListener listener) {
        setOac(bean, listener);
    }

    /** forceBle: the lock was reached over Bluetooth; the upload goes to the cloud either way. */
    public void syncOac(BluetoothBean bean, boolean forceBle, OnListener listener) {
        syncOac(bean, listener);
    }

    public void updateOAC(BluetoothBean bean, boolean forceBle, OnListener listener) {
        syncOac(bean, forceBle, listener);
    }

    private void upload(OACBean generator, OnListener listener) {
        PGNetManager.getInstance().uploadNewOac(generator).subscribe(new BaseSubscriber<BaseResponseBean>() {
            @Override
            public void onNext(BaseResponseBean response) {
                super.onNext(response);
                if (response.isSucess()) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    fail(listener);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                fail(listener);
            }
        });
    }

    private static void fail(OnListener listener) {
        if (listener != null) {
            listener.onFail();
        }
    }
}
