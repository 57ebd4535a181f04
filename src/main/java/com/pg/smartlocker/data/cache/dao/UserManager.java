package com.pg.smartlocker.data.cache.dao;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarinor.smartlock.pro.R;
import com.pg.common.DES3Utils;
import com.pg.common.util.LogUtils;
import com.pg.common.util.TimeUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.quarinor.key.KeyManager;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.controller.key.KeyFactory;
import com.pg.smartlocker.data.access.AccessUser;
import com.pg.smartlocker.data.api.network.request.UserAccount;
import com.pg.smartlocker.data.api.network.response.AccountQueryBean;
import com.pg.smartlocker.data.bean.AlwaysOpenModeBean;
import com.pg.smartlocker.data.bean.BackupLockBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.CompanyBean;
import com.pg.smartlocker.data.bean.DoorSensor;
import com.pg.smartlocker.data.bean.ExtendTempKey;
import com.pg.smartlocker.data.bean.FamilyUserBean;
import com.pg.smartlocker.data.bean.HouseBean;
import com.pg.smartlocker.data.bean.LockPwdBean;
import com.pg.smartlocker.data.bean.LockSetting2Bean;
import com.pg.smartlocker.data.bean.LockSettingBean;
import com.pg.smartlocker.data.bean.LockerRecordBean;
import com.pg.smartlocker.data.bean.MyLockerBean;
import com.pg.smartlocker.data.bean.MyTempLockerBean;
import com.pg.smartlocker.data.bean.NewExtendTempKey;
import com.pg.smartlocker.data.bean.OneTimePwdBean;
import com.pg.smartlocker.data.bean.RemoteTaskMapper;
import com.pg.smartlocker.data.bean.SInfo;
import com.pg.smartlocker.data.bean.SensorBean;
import com.pg.smartlocker.data.bean.Task;
import com.pg.smartlocker.data.bean.TempKey;
import com.pg.smartlocker.data.bean.TempUserBean;
import com.pg.smartlocker.data.bean.UserBean;
import com.pg.smartlocker.data.bean.WeekBean;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.MessageManage;
import com.pg.smartlocker.provider.ProviderManager;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.Complexity;
import com.pg.smartlocker.utils.PwdIdUtil;
import com.pg.smartlocker.utils.QueryPwdUtil;
import com.pg.smartlocker.utils.RandomUtils;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.WorkSpaceUtil;
import com.pg.smartlocker.utils.language.LanguageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class UserManager {

    /**
     * Static flag read once per syncAccountInfo call: while true, that call reports to analytics
     * whether any stored lock has a non-empty aipn DID and then sets the flag back to false, so
     * the report is sent once each time the flag is raised.
     */
    public static boolean needAnalyticsReport;
    /**
     * Lazily created shared instance handed out by getInstance; it is public and static, so it can
     * also be read or replaced directly.
     */
    public static UserManager instance;
    /**
     * Raw list of every stored UserAccount, loaded on first use by findAccountByRoleAndId and
     * dropped by clearAccountCache. Import steps clear it after writing new accounts so that the
     * renaming that follows does not match names against an older list. Null means reload on the
     * next lookup, while an empty list stays cached.
     */
    public List cachedUserAccounts;

    /**
     * Selects a house but stores the localized lock-page title as its name instead of a real house
     * name, then raises the house-changed flag in LockerConfig.
     */
    public void saveDefaultHouse(long houseId) {
        LockerConfig.saveLastChooseHouse(houseId);
        LockerConfig.setCurrentHouseName(PGApp.getContext().getString(R.string.fragment_lock_title));
        LockerConfig.setHouseChanged(true);
    }

    /**
     * Same three LockerConfig writes as saveDefaultHouse but with the caller's house name;
     * updateCurrentHouse uses it to set a house after a sync.
     */
    public void saveHouse(long currentHouseId, String currentHouseName) {
        LockerConfig.saveLastChooseHouse(currentHouseId);
        LockerConfig.setCurrentHouseName(currentHouseName);
        LockerConfig.setHouseChanged(true);
    }

    /**
     * Scans the lock's password list for an entry whose pwd id and password both equal the family
     * user's, ignoring case, and stops at the first hit; an empty list gives false. For example a
     * family user with pwd id "12" and password "4455" matches a lock entry "12"/"4455" but not
     * "12"/"4456".
     */
    public final boolean containsMatchingPwd(List userPwds, FamilyUserBean familyUserBean) {
        boolean isFound = false;
        Iterator iterator = userPwds.iterator();

        while (iterator.hasNext()) {
            LockPwdBean userPwd = (LockPwdBean) iterator.next();
            if (userPwd.getPwdId().equalsIgnoreCase(familyUserBean.getPwdid()) && userPwd.getPwd().equalsIgnoreCase(familyUserBean.getPassword())) {
                isFound = true;
                break;
            }
        }

        return isFound;
    }

    /**
     * Decides for removeMissingLocks whether a stored lock survives a backup sync. A non-null
     * backup entry keeps the lock when its id equals the lock uuid, when its id plus the current
     * account name equals the uuid (the composite uuid importSubAdminLock stores), or whenever the
     * stored lock is not flagged as a backup, so such a lock is kept as soon as the list holds any
     * non-null entry. A lock with a null uuid is never kept, and an empty list keeps nothing.
     */
    public final boolean isLockKept(List backupLocks, MyLockerBean myLockerBean) {
        boolean isKept = false;
        Iterator iterator = backupLocks.iterator();

        while (iterator.hasNext()) {
            BackupLockBean backupLockBean = (BackupLockBean) iterator.next();
            if (backupLockBean != null && myLockerBean.getUuid() != null
                    && (myLockerBean.getUuid().equalsIgnoreCase(backupLockBean.getId())
                    || myLockerBean.getUuid().equalsIgnoreCase(backupLockBean.getId() + LockerConfig.getAccount())
                    || !myLockerBean.isBackups())) {
                isKept = true;
                break;
            }
        }

        return isKept;
    }

    /**
     * True for a family user the lock no longer lists (no pwd id and password pair matches) but
     * who is still marked as shared; these are the records removeUnsharedFamily deletes.
     */
    public final boolean isSharedNewUser(List userPwds, FamilyUserBean familyUserBean) {
        return !containsMatchingPwd(userPwds, familyUserBean) && familyUserBean.isShared();
    }

    /**
     * Deletes the family users that isSharedNewUser picks and returns how many of the given family
     * users remain. Example: 5 stored users of which 2 are shared and missing from the lock leads
     * to a delete of those 2 and a result of 3. The DAO delete runs only when at least one user
     * was picked, and the returned count is the base addFamilyPasswords numbers new members from.
     */
    public final int removeUnsharedFamily(List pwdBeans, List familyUserBeans) {
        List filterFamilies = new ArrayList();
        Iterator iterator = familyUserBeans.iterator();

        while (iterator.hasNext()) {
            FamilyUserBean familyUserBean = (FamilyUserBean) iterator.next();
            if (isSharedNewUser(pwdBeans, familyUserBean)) {
                filterFamilies.add(familyUserBean);
            }
        }

        int result = familyUserBeans.size() - filterFamilies.size();
        if (filterFamilies.size() > 0) {
            FamilyUserDao.getInstance().deleteAll(filterFamilies);
        }
        return result;
    }

    /**
     * Loads the lock's family users by uuid and hands them to removeUnsharedFamily, so besides
     * counting, this call also deletes shared users the lock no longer has.
     */
    public final int countUnsharedUsers(BluetoothBean bluetoothBean, List pwdBeans) {
        List familyUserBeans = FamilyUserDao.getInstance().getFamilyUsers(bluetoothBean.getUuid());
        return removeUnsharedFamily(pwdBeans, familyUserBeans);
    }

    /**
     * Pwd id "8" is answered true without any lookup; any other id counts as present when the
     * temp-user store returns a non-empty name for the lock, pwd id and long-term key.
     */
    public boolean hasTempUserPwd(String devid, String pwdId, String longTerm) {
        if ("8".equals(pwdId)) {
            return true;
        }

        String reult = TempUserDao.getInstance().getUserName(devid, pwdId, longTerm);
        return !TextUtils.isEmpty(reult);
    }

    /**
     * Looks in the temp-user store first, with an empty third key, and falls back to the
     * family-user store; never returns null, giving "" when neither store has a name.
     */
    public String getUserName(String devid, String pwdId) {
        String result = TempUserDao.getInstance().getUserName(devid, pwdId, "");
        if (TextUtils.isEmpty(result)) {
            result = FamilyUserDao.getInstance().getUserName(devid, pwdId);
        }

        if (!TextUtils.isEmpty(result)) {
            return result;
        } else {
            return "";
        }
    }

    /**
     * Builds the name shown for a lock record. A missing record or a non-numeric pwd id gives "".
     * A stored user name without "@" is returned as it is; one containing "@" is passed over and
     * the name is rebuilt from ids. Pwd id 0 gives the signed-in account's default name, followed
     * by ";" and the relation user's name when that id is numeric and resolves. Relation id 0
     * gives the pwd id's name followed by ";" and the default name. Otherwise the pwd id's name is
     * joined to the relation user's name with ";". Example: pwd id "0", relation id "12" resolving
     * to "Ann", default name "Bob" gives "Bob;Ann".
     */
    public String getRecordUserName(BluetoothBean bluetoothBean, LockerRecordBean lockerRecordBean) {
        String pwdName = "";
        if (lockerRecordBean != null && StringUtils.isNumeric(lockerRecordBean.getPwdId())) {
            if (!TextUtils.isEmpty(lockerRecordBean.getUserName()) && !lockerRecordBean.getUserName().contains("@")) {
                return lockerRecordBean.getUserName();
            }
            // Pwd id 0 is resolved to the signed-in account's default name here, the same mapping
            // getUserNameById applies.
            if (Long.parseLong(lockerRecordBean.getPwdId()) == 0L) {
                String defaultName = getDefaultUserName();
                if (!TextUtils.isEmpty(defaultName)) {
                    pwdName = defaultName;
                }
                if (StringUtils.isNumeric(lockerRecordBean.getRelationUserId())) {
                    String relationName = getUserNameById(bluetoothBean, Long.parseLong(lockerRecordBean.getRelationUserId()));
                    if (!TextUtils.isEmpty(relationName)) {
                        return pwdName + ";" + relationName;
                    }
                }
                return pwdName;
            }
            if (StringUtils.isNumeric(lockerRecordBean.getRelationUserId()) && Long.parseLong(lockerRecordBean.getRelationUserId()) == 0L) {
                String userName = getUserNameById(bluetoothBean, Long.parseLong(lockerRecordBean.getPwdId()));
                if (!TextUtils.isEmpty(userName)) {
                    pwdName = userName;
                }
                if (!TextUtils.isEmpty(getDefaultUserName())) {
                    return pwdName + ";" + getDefaultUserName();
                }
                return pwdName;
            }
            String userName = getUserNameById(bluetoothBean, Long.parseLong(lockerRecordBean.getPwdId()));
            if (!TextUtils.isEmpty(userName)) {
                pwdName = userName;
            }
            if (StringUtils.isNumeric(lockerRecordBean.getRelationUserId())) {
                String names = getUserNameById(bluetoothBean, Long.parseLong(lockerRecordBean.getRelationUserId()));
                if (!TextUtils.isEmpty(names)) {
                    return userName + ";" + names;
                }
            }
        }
        return pwdName;
    }

    /**
     * Id 0 resolves to getDefaultUserName; any other id is looked up in AccessUserDao for this
     * lock, and a missing user or an empty display name gives "" rather than null, which lets
     * getRecordUserName test and join the results without null checks.
     */
    public final String getUserNameById(BluetoothBean bluetoothBean, long pwdId) {
        if (pwdId == 0) {
            return getDefaultUserName();
        } else {
            AccessUser user = AccessUserDao.INSTANCE.findUser(bluetoothBean, pwdId);
            if (user != null && !TextUtils.isEmpty(user.getDisplayName())) {
                return user.getDisplayName();
            }
        }

        return "";
    }

    /**
     * Writes the account identity into LockerConfig; a null zone leaves the previously stored zone
     * in place, while null names or ids are passed on as given.
     */
    public void saveLockerConfig(String account, String accountParm, String firstName, String lastName, String userID, String zone) {
        LockerConfig.setAccount(account);
        LockerConfig.setAccountParam(accountParm);
        LockerConfig.saveFirstName(firstName);
        LockerConfig.saveLastName(lastName);
        LockerConfig.setUserId(userID);
        if (zone != null) {
            LockerConfig.saveUserZone(zone);
        }
    }

    /**
     * Appends to the caller's list one UserBean with tag 1 per family user, carrying a key JSON
     * built by KeyFactory.createFamilyKey for this lock. Unlike toUserBean, the pwd id is copied
     * from the family record rather than from the generated key, and the profile and NotBackupName
     * flags are carried over too.
     */
    public final void addFamilyUserBeans(BluetoothBean bluetoothBean, List familyUserBeans, List userBeans) {
        Iterator iterator = familyUserBeans.iterator();

        while (iterator.hasNext()) {
            FamilyUserBean familyUserBean = (FamilyUserBean) iterator.next();
            UserBean userBean = new UserBean();
            userBean.setId(familyUserBean.getId());
            userBean.setTag(1);
            userBean.setUserName(familyUserBean.getName());
            userBean.setPassword(familyUserBean.getPassword());
            TempKey tempKey = KeyFactory.createFamilyKey(bluetoothBean, familyUserBean);
            userBean.setTempKey(tempKey.getJsonString());
            userBean.setDevId(familyUserBean.getUuid());
            userBean.setBeginDate(familyUserBean.getBeginDate());
            userBean.setEndDate(familyUserBean.getEndDate());
            userBean.setOldtk(familyUserBean.getOldtk());
            userBean.setShareStatus(familyUserBean.getShareStatus());
            userBean.setProfile(familyUserBean.getProfile());
            userBean.setPwId(familyUserBean.getPwdid());
            userBean.setNotBackupName(familyUserBean.isNotBackupName());
            userBean.setAppKey(familyUserBean.isAppKey());
            userBean.seteType(familyUserBean.geteType());

            userBeans.add(userBean);
        }
    }

    /**
     * Creates and saves a family user for a password found on the lock. If the backed-up accounts
     * hold a "P" account with this pwd id, its name is used and the record is marked as having a
     * backed-up name; otherwise the caller's name, such as a numbered default, is used and marked
     * NotBackupName. The save also writes the matching UserAccount from buildUserAccount. Returns
     * null for a null lock or a failed save.
     */
    public FamilyUserBean addFamilyUser(BluetoothBean bluetoothBean, String userName, String password, String pwdId, int isShare) {
        if (bluetoothBean == null) {
            return null;
        } else {
            FamilyUserBean familyUserBean = new FamilyUserBean();
            String name = findAccountName(bluetoothBean.getUuid(), pwdId);
            if (!TextUtils.isEmpty(name)) {
                familyUserBean.setName(name);
                familyUserBean.setNotBackupName(false);
            } else {
                familyUserBean.setName(userName);
                familyUserBean.setNotBackupName(true);
            }

            familyUserBean.setPassword(password);
            familyUserBean.setPwdid(pwdId);
            familyUserBean.setUuid(bluetoothBean.getUuid());
            familyUserBean.setMacAddrss(bluetoothBean.getMac());
            familyUserBean.setMasterCode(bluetoothBean.getMasterCode());
            familyUserBean.setLockName(bluetoothBean.getLockName());
            familyUserBean.setTimeZone(bluetoothBean.getTimeZone());
            familyUserBean.setShareStatus(isShare);
            familyUserBean.setBleName(bluetoothBean.getBleName());
            if (FamilyUserDao.getInstance().saveWithAccount(familyUserBean, buildUserAccount(familyUserBean, bluetoothBean.getUuid()))) {
                return familyUserBean;
            }

            return null;
        }
    }

    /**
     * Chooses the current house after a sync, but only when hasUnassignedLocks is false, that is
     * when no house is selected yet and every non-long-term lock already has a house. It takes the
     * house of the first lock with a non-zero house id, reading that house from HouseDao, and
     * otherwise the first entry of houseList when the list is non-empty.
     */
    public void updateCurrentHouse(List backupLocks, List houseList) {
        if (!hasUnassignedLocks(backupLocks)) {
            BackupLockBean lockWithHouse = findLockWithHouse(backupLocks);
            if (lockWithHouse != null) {
                HouseBean houseBean = HouseDao.INSTANCE.getHouse(lockWithHouse.getHouseId());
                saveHouse(houseBean.getHouseId(), houseBean.getName());
            } else if (houseList != null && houseList.size() > 0) {
                HouseBean house0 = (HouseBean) houseList.get(0);
                if (house0 != null) {
                    saveHouse(house0.getHouseId(), house0.getName());
                }
            }

        }
    }

    /**
     * Returns true as soon as a house is already selected in LockerConfig (id above 0), and
     * otherwise when any non-long-term backup lock has house id 0. A null list with no selected
     * house gives false; long-term entries never count.
     */
    public final boolean hasUnassignedLocks(List backupLocks) {
        if (LockerConfig.getLastChooseHouse() > 0L) {
            return true;
        } else if (backupLocks != null) {
            Iterator iterator = backupLocks.iterator();

            while (iterator.hasNext()) {
                BackupLockBean backupLockBean = (BackupLockBean) iterator.next();
                if (backupLockBean.getHouseId() == 0L && !backupLockBean.isLongTerm()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * First backup lock with a non-zero house id, in list order; null for a null list or when no
     * entry has a house.
     */
    public final BackupLockBean findLockWithHouse(List backupLocks) {
        if (backupLocks != null) {
            Iterator iterator = backupLocks.iterator();

            while (iterator.hasNext()) {
                BackupLockBean backupLockBean = (BackupLockBean) iterator.next();
                if (backupLockBean.getHouseId() != 0L) {
                    return backupLockBean;
                }
            }
        }

        return null;
    }

    /**
     * Imports a backup lock list in a fixed order: temp lockers that no backup key matches are
     * pruned first, then each non-null entry goes to exactly one importer. Long-term is tested
     * before family, and the sub-admin branch follows the account-wide role in AccountUserRole
     * rather than a flag on the entry; everything else is imported as an owned lock. The account
     * cache is cleared at the end so name lookups reload the accounts written during the import.
     */
    public void importLocks(String userName, List backupLocks) {
        removeDuplicateTempLockers(userName, backupLocks);
        Iterator iterator = backupLocks.iterator();

        while (iterator.hasNext()) {
            BackupLockBean backupLock = (BackupLockBean) iterator.next();
            if (backupLock != null) {
                if (backupLock.isLongTerm()) {
                    importLongTermLock(backupLock, userName);
                } else if (backupLock.isFamily()) {
                    importFamilyLock(backupLock, userName);
                } else if (AccountUserRole.INSTANCE.isSubAdmin()) {
                    importSubAdminLock(backupLock, userName);
                } else {
                    importLock(backupLock, userName);
                }
            }
        }
        clearAccountCache();
    }

    // Deletes the stored temp lockers of the account that no backup lock key matches any more
    public void removeDuplicateTempLockers(String userName, List backupLocks) {
        // Only temp lockers stored under this account are candidates, and each is compared against
        // every backup entry's decrypted key.
        List tempLockers = MyTempLockerDao.getInstance().getByAccount(userName);
        List staleTempLockers = new ArrayList();
        Iterator iterator = tempLockers.iterator();

        // A temp locker is kept by jumping to the next one as soon as one backup key has the same
        // password and pwd id, ignoring case; only lockers that match no key reach the stale list.
        nextLocker:
        while (iterator.hasNext()) {
            MyTempLockerBean tempLocker = (MyTempLockerBean) iterator.next();
            Iterator backupIterator = backupLocks.iterator();
            while (backupIterator.hasNext()) {
                BackupLockBean backupLock = (BackupLockBean) backupIterator.next();
                String backupValue = backupLock.getDecryptKey();
                // Entries without an encrypted key, with a key that does not decrypt, or whose
                // text KeyFactory cannot parse are skipped and never keep a temp locker.
                if (backupValue != null && backupValue.length() > 0) {
                    String des3Str = DES3Utils.decrypt(backupValue);
                    if (TextUtils.isEmpty(des3Str)) {
                        continue;
                    }
                    TempKey tempKey = KeyFactory.parseKey(des3Str);
                    if (tempKey != null) {
                        String pwd = tempKey.getPwd();
                        String pwdid = tempKey.getPwdid();
                        if (pwd != null && pwd.equalsIgnoreCase(tempLocker.getPassword()) && pwdid != null
                                && pwdid.equalsIgnoreCase(tempLocker.getPwdid())) {
                            continue nextLocker;
                        }
                    }
                }
            }
            staleTempLockers.add(tempLocker);
        }
        // Deletes the unmatched lockers in one call; with an empty backup list every temp locker
        // of the account ends up here.
        MyTempLockerDao.getInstance().deleteAll(userName, staleTempLockers);
    }

    /**
     * Imports a lock the account holds directly. The backup entry is copied into a new
     * MyLockerBean keyed by the backup id, per-lock settings are written into LockerConfig and the
     * backed-up user accounts are saved; only when the locker row saves does it pair Wi-Fi,
     * register the lock with ProviderManager and rename users and sensors from the accounts.
     */
    public final void importLock(BackupLockBean backupLock, String userName) {
        MyLockerBean myLocker = new MyLockerBean();
        myLocker.setPassword(backupLock.getLockPwd());
        myLocker.setLocalName(backupLock.getLockName());
        myLocker.setUnicodeName(backupLock.getUnicodeName());
        myLocker.setMasterCode(backupLock.getMasterCode());
        myLocker.setUuid(backupLock.getId());
        myLocker.setTimeZone(backupLock.getTimeZone());
        myLocker.setAlarmMode(backupLock.getAlarmMode());
        // BluetoothBean.getMod maps the backup's lock type; a negative result keeps the raw type
        // text instead of the mapped number.
        int lockMod = BluetoothBean.getMod(backupLock.getLockType());
        myLocker.setLockType(lockMod >= 0 ? String.valueOf(lockMod) : backupLock.getLockType());
        myLocker.setVersions(backupLock.getVersion());
        myLocker.setUserEmail(userName);
        myLocker.setHubId(backupLock.getHubId());
        myLocker.setHubVersion(backupLock.getHubVersion());
        // Remote control is derived rather than copied: true when the backup has a non-empty hub
        // id or client id.
        myLocker.setRemoteControl(this.hasRemoteControl(backupLock));
        myLocker.setDeviceName(backupLock.getDeviceName());
        myLocker.setDeviceSecret(backupLock.getDeviceSecret());
        myLocker.setIothost(backupLock.getIothost());
        myLocker.setProductKey(backupLock.getProductKey());
        myLocker.setRftype(backupLock.getRftype());
        myLocker.setRfid(backupLock.getRfid());
        // The hmc value is a fresh random 8-digit string on every import and is not restored from
        // the backup.
        myLocker.setHmc(RandomUtils.randomDigits(8));
        // An RF sensor counts as bound only with a positive rf type and a non-empty rfid.
        myLocker.setBindRFSensor(backupLock.getRftype() > 0 && backupLock.getRfid().length() > 0);
        myLocker.setAudio(backupLock.getAudio());
        myLocker.setPinCrazy(backupLock.getPinCrazy());
        // Read-modify-write of the setting stored under the backup id, looked up with a null lock
        // bean; only the key tone and pin fields change here.
        LockSettingBean lockSettingBean = LockerConfig.getLockSetting(backupLock.getId(), (BluetoothBean) null);
        lockSettingBean.setKeyTone(String.valueOf(backupLock.getAudio()));
        lockSettingBean.setPinCrazy(String.valueOf(backupLock.getPinCrazy()));
        LockerConfig.saveLockSetting(lockSettingBean, backupLock.getId());
        myLocker.setAipnDid(backupLock.getDid());
        myLocker.setAipnPassword(backupLock.getPassword());
        myLocker.setGatewayVersion(backupLock.getGatewayVersion());
        myLocker.setCameraVersion(backupLock.getCameraVersion());
        myLocker.setMainBoardVersion(backupLock.getMainBoardVersion());
        myLocker.setSubBoardVersion(backupLock.getSubBoardVersion());
        myLocker.setBleName(backupLock.getBleName());
        myLocker.setShowVersion(backupLock.getShowVersion());
        myLocker.setHouseId(backupLock.getHouseId());
        myLocker.setRoomId(backupLock.getRoomId());
        myLocker.setPcStatus(backupLock.getPcStatus());
        myLocker.setBleSound(backupLock.isBleSound());
        myLocker.setLedPush(backupLock.isLedPush());
        myLocker.setWeek(backupLock.getWeek());
        myLocker.setStartTime(backupLock.getStartTime());
        myLocker.setEndTime(backupLock.getEndTime());
        myLocker.setCommId(backupLock.getCommId());
        myLocker.setPaymentType(backupLock.getPaymentType());
        myLocker.setCamModel(backupLock.getCamModel());
        myLocker.setGwModel(backupLock.getGwModel());
        myLocker.seteBadgeHighRandomNumber(backupLock.geteBadgeHighRandomNumber());
        myLocker.seteBadgeLowRandomNumber(backupLock.geteBadgeLowRandomNumber());
        myLocker.setSensorName(backupLock.getSensorName());
        myLocker.setProductId(backupLock.getProductId());
        myLocker.setClientId(backupLock.getClientId());
        myLocker.setPowerSavingModel(backupLock.getPowerSavingModel());
        // A backup without a MAC leaves the locker's MAC unset instead of writing an empty value.
        if (!TextUtils.isEmpty(backupLock.getMac())) {
            myLocker.setMacAddrss(backupLock.getMac());
        }
        myLocker.setSupportVideo(backupLock.isSupportVideo());
        myLocker.setTimeZoneId(backupLock.getTimeZoneId());
        // These LockerConfig entries are keyed by the backup id and are written whether or not the
        // locker row later saves.
        LockerConfig.setEBadgeHighRandomNumber(backupLock.getId(), backupLock.geteBadgeHighRandomNumber());
        LockerConfig.setEBadgeLowRandomNumber(backupLock.getId(), backupLock.geteBadgeLowRandomNumber());
        LockerConfig.setProfessionMode(backupLock.getId(), backupLock.getProfessionMode());
        LockSetting2Bean lockSetting2Bean = LockerConfig.getLockSetting2ByUuid(backupLock.getId());
        lockSetting2Bean.setBluetoothVoice(backupLock.isBleSound());
        lockSetting2Bean.setAutoTypeInt(backupLock.getOtlkmod());
        LockerConfig.saveLockSetting2(lockSetting2Bean, backupLock.getId());
        LockerConfig.saveZWaveId(backupLock.getId(), backupLock.getZwaveId());

        // LED sensitivity is written only when its text is numeric, so a missing or malformed
        // value leaves the stored one.
        if (StringUtils.isNumeric(backupLock.getLedSensitivity())) {
            LockerConfig.saveLightSensitivity(backupLock.getId(), Integer.parseInt(backupLock.getLedSensitivity()));
        }

        LockerConfig.saveLightVersion(backupLock.getId(), backupLock.getVersionLed());
        LockerConfig.saveScreenVersion(backupLock.getId(), backupLock.getScreenVersion());
        LockerConfig.setSecureLightInd(backupLock.getId(), backupLock.getSecureLightInd() == 1);
        LockerConfig.saveFingerPrintVersion(backupLock.getId(), backupLock.getFingerPrintVersion());
        // The backup's lock setting type is written now; the background task below may overwrite
        // it from the auto-lock value.
        if (StringUtils.isNumeric(backupLock.getLockSettingType())) {
            int lockSettingType = Integer.parseInt(backupLock.getLockSettingType());
            LockerConfig.saveLockSettingType(backupLock.getId(), lockSettingType);
        }
        // Fingerprint special mode is keyed by the locker uuid, which for this importer equals the
        // backup id.
        LockerConfig.setFingerprintSpecialMode(myLocker.getUuid(), backupLock.getFingerprintSpecialMode());


        // Runs on PGApp.executor, so it can finish after this method returns. It converts the
        // locker, stores the auto-lock and pin settings for that lock, and derives the setting
        // type from the auto-lock text: "1" gives 1, "3" gives 3, and any other value, such as "2"
        // or "0", gives 2.
        PGApp.executor.submit(() -> {
            BluetoothBean lockBean = LockerManager.getInstance().toBluetoothBean(myLocker);
            if (lockBean != null) {
                LockSettingBean settingBean = LockerConfig.getLockSetting(backupLock.getId(), lockBean);
                String autoLock = backupLock.getAutoLock();
                settingBean.setAutoLock(autoLock);
                settingBean.setPinCrazy(String.valueOf(backupLock.getPinCrazy()));
                LockerConfig.saveLockSettingForLock(settingBean, lockBean);
                if (autoLock.equalsIgnoreCase("1")) {
                    LockerConfig.saveLockSettingType(backupLock.getId(), 1);
                } else if (autoLock.equalsIgnoreCase("3")) {
                    LockerConfig.saveLockSettingType(backupLock.getId(), 3);
                } else {
                    LockerConfig.saveLockSettingType(backupLock.getId(), 2);
                }
            }
        });

        // Accounts are saved and the cache dropped before the locker is saved, so renameAllUsers
        // below finds this lock's accounts.
        List<UserAccount> backupAccountList = backupLock.getUserAccounts();
        UserAccountDao.getInstance().saveAccounts(backupLock.getId(), backupAccountList);
        clearAccountCache();
        // Wi-Fi pairing, provider registration and renaming run only after a successful save; a
        // failed save leaves the LockerConfig and account writes above in place.
        if (MyLockerDao.getInstance().save(myLocker)) {
            pairWifiIfNeeded(backupLock, myLocker);
            ProviderManager.getInstance().addLock(myLocker.getUuid(), "", myLocker.getLocalName(), myLocker.getPassword());
            this.renameAllUsers(myLocker);
        }
    }

    /**
     * Pairs Wi-Fi at most once per lock: it needs a network, skips locks already marked paired in
     * LockerConfig, and marks a lock paired only when its converted bean is non-null and reports
     * Wi-Fi pairing support, right after LockerManager.pairWifi is called.
     */
    public static void pairWifiIfNeeded(BackupLockBean backupLock, MyLockerBean myLockerBean) {
        if (AppUtils.isNetworkAvailable(PGApp.getContext())) {
            if (!LockerConfig.isWifiPaired(backupLock.getId())) {
                BluetoothBean connBean = LockerManager.getInstance().toBluetoothBean(myLockerBean);
                if (connBean != null && connBean.isPairWiFi()) {
                    LockerManager.getInstance().pairWifi(connBean);
                    LockerConfig.setWifiPaired(backupLock.getId(), true);
                }
            }
        }
    }

    /**
     * A null backup entry has no remote control; otherwise a non-empty hub id or client id is
     * enough.
     */
    public final boolean hasRemoteControl(BackupLockBean backupLock) {
        return backupLock != null && (!TextUtils.isEmpty(backupLock.getHubId()) || !TextUtils.isEmpty(backupLock.getClientId()));
    }


    /**
     * Refreshes stored names from the backed-up accounts of this lock in a fixed order: family
     * users, temp users, then front and rear sensors. Each step goes through
     * findAccountByRoleAndId, so the account cache must have been cleared after new accounts were
     * saved.
     */
    public final void renameAllUsers(MyLockerBean myLockerBean) {
        renameFamilyUsers(myLockerBean);
        renameTempUsers(myLockerBean);
        renameFrontSensors(myLockerBean);
        renameRearSensors(myLockerBean);
    }

    /**
     * Front sensors are stored with type 1 and matched against accounts of role "F" by sensor id;
     * a name is written only when an account yields one that differs from the stored name.
     */
    public final void renameFrontSensors(MyLockerBean myLocker) {
        List frontSensorList = SensorDao.getInstance().getSensors(myLocker.getUuid(), 1);
        if (frontSensorList != null && frontSensorList.size() > 0) {
            Iterator iterator = frontSensorList.iterator();

            while (iterator.hasNext()) {
                SensorBean sensorBean = (SensorBean) iterator.next();
                String newName = getAccountDisplayName(sensorBean.getUuid(), "F", sensorBean.getSensorId());
                if (!TextUtils.isEmpty(newName) && !newName.equals(sensorBean.getSensorName())) {
                    SensorDao.getInstance().updateName(sensorBean.getUuid(), String.valueOf(sensorBean.getSensorType()), sensorBean.getSensorId(), newName);
                }
            }
        }
    }

    /**
     * Rear counterpart of renameFrontSensors: sensors of type 2 matched against role "R", with the
     * same only-when-different write.
     */
    public final void renameRearSensors(MyLockerBean myLocker) {
        List rearSensorList = SensorDao.getInstance().getSensors(myLocker.getUuid(), 2);
        if (rearSensorList != null && rearSensorList.size() > 0) {
            Iterator iterator = rearSensorList.iterator();

            while (iterator.hasNext()) {
                SensorBean sensorBean = (SensorBean) iterator.next();
                String newName = getAccountDisplayName(sensorBean.getUuid(), "R", sensorBean.getSensorId());
                if (!TextUtils.isEmpty(newName) && !newName.equals(sensorBean.getSensorName())) {
                    SensorDao.getInstance().updateName(sensorBean.getUuid(), String.valueOf(sensorBean.getSensorType()), sensorBean.getSensorId(), newName);
                }
            }
        }
    }

    /**
     * Family users are matched against role "P" by pwd id; unlike the sensor and temp-user steps,
     * a found name is written even when it already equals the stored one.
     */
    public final void renameFamilyUsers(MyLockerBean myLocker) {
        List familyUserList = FamilyUserDao.getInstance().getFamilyUsers(myLocker.getUuid());
        if (familyUserList != null && familyUserList.size() > 0) {
            Iterator iterator = familyUserList.iterator();

            while (iterator.hasNext()) {
                FamilyUserBean familyUserBean = (FamilyUserBean) iterator.next();
                String newName = getAccountDisplayName(familyUserBean.getUuid(), "P", familyUserBean.getPwdid());
                if (!TextUtils.isEmpty(newName)) {
                    FamilyUserDao.getInstance().updateName(newName, familyUserBean.getUuid(), familyUserBean.getPwdid());
                }
            }
        }
    }

    /**
     * Temp users are fetched through the lock's BluetoothBean form and matched against role "P" by
     * pwd id; a name is written only when it differs from the stored one.
     */
    public final void renameTempUsers(MyLockerBean myLocker) {
        BluetoothBean bleBean = LockerManager.getInstance().toBluetoothBean(myLocker);
        List tempUserList = TempUserDao.getInstance().getAllTempUsers(bleBean);
        if (tempUserList != null && tempUserList.size() > 0) {
            Iterator iterator = tempUserList.iterator();

            while (iterator.hasNext()) {
                TempUserBean tempUserBean = (TempUserBean) iterator.next();
                String newName = getAccountDisplayName(tempUserBean.getUuid(), "P", tempUserBean.getPwdid());
                if (!TextUtils.isEmpty(newName) && !newName.equals(tempUserBean.getName())) {
                    TempUserDao.getInstance().updateName(newName, tempUserBean);
                }
            }
        }
    }


    /**
     * Forms a display name from the cached account with this role and id. With both names present,
     * Chinese UI gives last name then first name with no gap, other languages first name, two
     * spaces, last name: "Ann" and "Lee" give "LeeAnn" or "Ann  Lee". With one name present, that
     * name alone. No account, or both names empty, gives null, which the rename steps treat as
     * keeping the stored name.
     */
    public final String getAccountDisplayName(String uuid, String dutype, String pid) {
        UserAccount accountUser = findAccountByRoleAndId(uuid, dutype, pid);
        if (accountUser != null) {
            if (!TextUtils.isEmpty(accountUser.getFirstName()) && !TextUtils.isEmpty(accountUser.getLastName())) {
                if (LanguageManager.isChineseLanguage(PGApp.getContext())) {
                    return accountUser.getLastName() + accountUser.getFirstName();
                } else {
                    return accountUser.getFirstName() + "  " + accountUser.getLastName();
                }
            } else if (!TextUtils.isEmpty(accountUser.getFirstName())) {
                return accountUser.getFirstName();
            } else if (!TextUtils.isEmpty(accountUser.getLastName())) {
                return accountUser.getLastName();
            }
        }
        return null;
    }

    /**
     * Imports a long-term key from the backup as a MyTempLockerBean. The entry's encrypted key is
     * decrypted with DES3Utils and parsed by KeyFactory, and any empty or unparsable step ends the
     * import with nothing stored. The locker takes dates, password, pwd id and crypto fields from
     * the key and lock facts from the backup, merges both kinds of extended data, applies the
     * default permission rule, saves the backed-up accounts and finally saves the temp locker.
     */
    public void importLongTermLock(BackupLockBean backupLock, String userEmail) {
        // The DvPmc id is written only when positive, so zero or a negative value leaves the
        // stored one.
        if (backupLock.getDvPmcId() > 0) {
            LockerConfig.setDvPmcId(backupLock.getId(), backupLock.getDvPmcId());
        }
        //解析tempkey建立MyTemplockBean
        String backupValue = backupLock.getDecryptKey();
        if (backupValue == null || backupValue.length() <= 0) {
            return;
        }
        // 解密
        String des3Str = DES3Utils.decrypt(backupValue);
        if (TextUtils.isEmpty(des3Str)) {
            return;
        }
        //解析成tempkey
        TempKey tempKey = KeyFactory.parseKey(des3Str);
        if (tempKey == null) {
            return;
        }
        // Storing the decrypted key by its enc value is best effort: a failure is only printed and
        // the import goes on.
        try {
            LockerConfig.saveKeyByEnc(tempKey.getEnc(), des3Str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyTempLockerBean tempLockerBean = new MyTempLockerBean();
        tempLockerBean.setUuid(backupLock.getId());

        int lockMod = BluetoothBean.getMod(String.valueOf(backupLock.getLockType()));
        tempLockerBean.setName(backupLock.getLockName());
        tempLockerBean.setUnicodeName(backupLock.getUnicodeName());
        tempLockerBean.setBleName(backupLock.getBleName());
        tempLockerBean.setMacAddrss(backupLock.getMac());
        tempLockerBean.setBeginDate(String.valueOf(tempKey.getFotmatBt()));
        tempLockerBean.setEndDate(String.valueOf(tempKey.getFotmatEt()));
        tempLockerBean.setRemark("" + tempKey.getRe());
        tempLockerBean.setPassword(tempKey.getPwd());
        tempLockerBean.setPwdid(tempKey.getPwdid());
        // A master code in the backup wins; the key's own master code is only a fallback.
        if (!TextUtils.isEmpty(backupLock.getMasterCode())) {
            tempLockerBean.setMasterCode(backupLock.getMasterCode());
        } else {
            tempLockerBean.setMasterCode(tempKey.getMasterCode());
        }
        tempLockerBean.setKey(tempKey.getKey());
        tempLockerBean.setVersions(backupLock.getVersion());
        tempLockerBean.setTimeZone(backupLock.getTimeZone());
        tempLockerBean.setLongLink(tempKey.getLongLink());
        tempLockerBean.setUserEmail(userEmail);
        if (lockMod >= 0) {
            tempLockerBean.setLockType(String.valueOf(lockMod));
        }
        tempLockerBean.setAesKey(tempKey.getAesKey());
        // Marked long-term and not by-long-term, with the long-term reminder off.
        tempLockerBean.setByLongTerm(false);
        tempLockerBean.setEnc(tempKey.getEnc());
        tempLockerBean.setLongTerm(true);
        tempLockerBean.setLongTermRemind(false);
        tempLockerBean.setToken(backupLock.getAdminToken());
        tempLockerBean.setNotBackupName(tempKey.isNotBackupName());
        tempLockerBean.setAdminCheckInData(backupLock.getAdminCheckinData());
        tempLockerBean.setHasOACPermissionAdmin(tempKey.isOacPermission());
        tempLockerBean.setAppKey(tempKey.isAppKey());
        tempLockerBean.setBleSound(backupLock.isBleSound());
        tempLockerBean.setZone(tempKey.getZone());
        tempLockerBean.setAipndid(tempKey.getAipnDid());
        tempLockerBean.setAipnpwd(tempKey.getAipnPassword());
        tempLockerBean.setCamModel(tempKey.getCamModel());
        tempLockerBean.setGwModel(tempKey.getGwModel());
        tempLockerBean.setGwVersion(tempKey.getGwVersion(), backupLock.getGatewayVersion());
        tempLockerBean.setCameraVersion(null, backupLock.getCameraVersion());
        tempLockerBean.setGatewayVersion(null, backupLock.getGatewayVersion());
        tempLockerBean.setUserId(tempKey.getUserId());
        tempLockerBean.setAdminID(tempKey.getAdminID());
        tempLockerBean.setUserType(tempKey.getUserType());
        tempLockerBean.setAccountRole(tempKey.getRem());
        tempLockerBean.setRoleName(tempKey.getRna());
        tempLockerBean.seteType(tempKey.getEtype());
        tempLockerBean.seteBadgeRandomNumber(tempKey.getEbrn());
        tempLockerBean.setSensorName(backupLock.getSensorName());
        // LockerConfig's high eBadge random number comes from the key's ebrn here, not from the
        // backup as in importLock.
        LockerConfig.setEBadgeHighRandomNumber(backupLock.getId(), tempKey.getEbrn());
        LockerConfig.setProfessionMode(backupLock.getId(), backupLock.getProfessionMode());
        tempLockerBean.setMultipleVerification(tempKey.getOdt());
        tempLockerBean.setOpenLevel(tempKey.getOl());
        LockSetting2Bean lockSetting2Bean = LockerConfig.getLockSetting2ByUuid(backupLock.getId());
        lockSetting2Bean.setBluetoothVoice(backupLock.isBleSound());
        lockSetting2Bean.setAutoTypeInt(backupLock.getOtlkmod());
        LockerConfig.saveLockSetting2(lockSetting2Bean, backupLock.getId());

        tempLockerBean.setCommId(backupLock.getCommId());
        // The whole decrypted key text is kept on the locker as tp.
        tempLockerBean.setTp(des3Str);
        tempLockerBean.setPcStatus(backupLock.getPcStatus());
        tempLockerBean.setPowerSavingModel(backupLock.getPowerSavingModel());
        String extendTp = backupLock.getExtendtp();

        // Old-style extended data: a non-null field is decrypted with the account's DES3 key from
        // LockerConfig and parsed with Gson; its camera DID and password replace the key's values
        // after encryption through KeyManager, and hub and door sensor data are applied. An empty
        // or undecryptable field adds nothing.
        if (isPresent(extendTp)) {
            if (!TextUtils.isEmpty(extendTp)) {
                String tempValue = DES3Utils.decryptWithKey(extendTp, LockerConfig.getDes3Key());
                if (!TextUtils.isEmpty(tempValue)) {
                    tempLockerBean.setExtendTp(tempValue);
                    // 解析成tempkey
                    ExtendTempKey extendTempKey = (ExtendTempKey) (new GsonBuilder()).create().fromJson(tempValue, ExtendTempKey.class);
                    if (extendTempKey != null) {
                        tempLockerBean.setAipndid(KeyManager.getInstance().encryptString(extendTempKey.getAipnDid()));
                        tempLockerBean.setAipnpwd(KeyManager.getInstance().encryptString(extendTempKey.getAipnPassword()));
                        tempLockerBean.setGwModel(extendTempKey.getGwModel());
                        tempLockerBean.setCamModel(extendTempKey.getCamModel());
                        tempLockerBean.setSupportBindingHub(extendTempKey.isSupportBindingHub());

                        this.applyHubInfo(tempLockerBean, extendTempKey);
                        this.applyDoorSensor(tempLockerBean, extendTempKey);
                    }
                }
            }
        } else {
            // With no old-style field, hub, IoT and RF sensor data are copied from the temp locker
            // already stored with the same key id and enc; because this locker is saved only at
            // the end, that lookup finds the record from an earlier import, and a first import
            // finds none and leaves these fields unset.
            MyTempLockerBean myTempLockerBean = MyTempLockerDao.getInstance().findByIdAndEnc(tempKey.getId(), tempKey.getEnc());
            if (myTempLockerBean != null) {
                tempLockerBean.setSupportBindingHub(myTempLockerBean.isSupportBindingHub());
                tempLockerBean.setHubId(myTempLockerBean.getHubId());
                tempLockerBean.setHubVersion(myTempLockerBean.getHubVersion());
                tempLockerBean.setRemoteControl(myTempLockerBean.isRemoteControl());
                tempLockerBean.setDeviceName(myTempLockerBean.getDeviceName());
                tempLockerBean.setDeviceSecret(myTempLockerBean.getDeviceSecret());
                tempLockerBean.setIothost(myTempLockerBean.getIothost());
                tempLockerBean.setProductKey(myTempLockerBean.getProductKey());
                tempLockerBean.setRfid(myTempLockerBean.getRfid());
                tempLockerBean.setHmc(myTempLockerBean.getHmc());
                tempLockerBean.setRftype(myTempLockerBean.getRftype());
                tempLockerBean.setBindRFSensor(myTempLockerBean.isBindRFSensor());
                tempLockerBean.setSensorName(myTempLockerBean.getSensorName());
            }
        }

        String newExtendTp = backupLock.getNewExtend();
        // New-style extended data is decrypted with DES3Utils.decrypt, not with the LockerConfig
        // key used for the old-style field, and supplies the log, setting and general permissions.
        if (isPresent(newExtendTp)) {
            if (!TextUtils.isEmpty(newExtendTp)) {
                String tempValue = DES3Utils.decrypt(newExtendTp);
                if (!TextUtils.isEmpty(tempValue)) {
                    // 解析成tempkey
                    NewExtendTempKey newKey = (new Gson()).fromJson(tempValue, NewExtendTempKey.class);
                    tempLockerBean.setHasLogPermission(newKey.getHasLogPermission());
                    tempLockerBean.setHasSettingPermission(newKey.getHasSettingPermission());
                    tempLockerBean.setPermission(newKey.getPermission());
                }
            }
        } else {
            // Without the new-style field only the log and setting permissions are carried over
            // from the stored record; the general permission is left for the default rule below.
            MyTempLockerBean myTempLockerBean = MyTempLockerDao.getInstance().findByIdAndEnc(tempKey.getId(), tempKey.getEnc());
            if (myTempLockerBean != null) {
                tempLockerBean.setHasLogPermission(myTempLockerBean.isHasLogPermission());
                tempLockerBean.setHasSettingPermission(myTempLockerBean.isHasSettingPermission());
            }
        }
        // Runs after both merges, so it sees a permission set by new-style data and the final
        // camera DID and password.
        applyDefaultPermission(newExtendTp, tempLockerBean, backupLock.getMasterCode());
        tempLockerBean.setProductId(backupLock.getProductId());
        tempLockerBean.setSubAdminActive(backupLock.isSubAdminActive());
        tempLockerBean.setSupportVideo(backupLock.isSupportVideo());
        tempLockerBean.setTimeZoneId(backupLock.getTimeZoneId());
        LockerConfig.saveZWaveId(backupLock.getId(), backupLock.getZwaveId());
        if (StringUtils.isNumeric(backupLock.getLedSensitivity())) {
            LockerConfig.saveLightSensitivity(backupLock.getId(), Integer.parseInt(backupLock.getLedSensitivity()));
        }
        LockerConfig.saveLightVersion(backupLock.getId(), backupLock.getVersionLed());
        LockerConfig.saveScreenVersion(backupLock.getId(), backupLock.getScreenVersion());

        // Accounts are saved by backup id before the temp locker row; the account cache is cleared
        // by importLocks once the whole list is done.
        List<UserAccount> backupAccountList = backupLock.getUserAccounts();
        UserAccountDao.getInstance().saveAccounts(backupLock.getId(), backupAccountList);
        MyTempLockerDao.getInstance().save(tempLockerBean);
    }

    // Without extended data, a key that has a master code gets permission 6 when a camera is bound, else 4
    public static void applyDefaultPermission(String newExtendTp, MyTempLockerBean tempLockerBean, String masterCode) {
        if (needsDefaultPermission(newExtendTp, tempLockerBean, masterCode)) {
            if (!TextUtils.isEmpty(tempLockerBean.getAipndid()) && !TextUtils.isEmpty(tempLockerBean.getAipnpwd())) {
                tempLockerBean.setPermission(6);
                return;
            }
            tempLockerBean.setPermission(4);
        }
    }

    public static boolean needsDefaultPermission(String newExtendTp, MyTempLockerBean tempLockerBean, String masterCode) {
        return TextUtils.isEmpty(newExtendTp) && !TextUtils.isEmpty(masterCode) && tempLockerBean.getPermission() == 0;
    }

    /**
     * Imports a family key from the backup as a non-long-term MyTempLockerBean. Decrypt, parse and
     * best-effort key storage follow importLongTermLock, but the MAC is not copied, camera and
     * gateway fields prefer the backup's values over the key's, both extended fields are merged in
     * one block, and no default permission is applied.
     */
    public void importFamilyLock(BackupLockBean backupLock, String userEmail) {
        //解析tempkey建立MyTemplockBean
        String backupValue = backupLock.getDecryptKey();
        if (backupValue == null || backupValue.length() <= 0) {
            return;
        }
        // 解密
        String des3Str = DES3Utils.decrypt(backupValue);
        if (TextUtils.isEmpty(des3Str)) {
            return;
        }
        //解析成tempkey
        TempKey tempKey = KeyFactory.parseKey(des3Str);
        if (tempKey == null) {
            return;
        }

        try {
            LockerConfig.saveKeyByEnc(tempKey.getEnc(), des3Str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyTempLockerBean tempLockerBean = new MyTempLockerBean();
        tempLockerBean.setUuid(backupLock.getId());

        int lockMod = BluetoothBean.getMod(String.valueOf(backupLock.getLockType()));
        tempLockerBean.setName(backupLock.getLockName());
        tempLockerBean.setUnicodeName(backupLock.getUnicodeName());
        tempLockerBean.setBleName(backupLock.getBleName());
        tempLockerBean.setBeginDate(String.valueOf(tempKey.getFotmatBt()));
        tempLockerBean.setEndDate(String.valueOf(tempKey.getFotmatEt()));
        tempLockerBean.setRemark("" + tempKey.getRe());
        tempLockerBean.setPassword(tempKey.getPwd());
        tempLockerBean.setPwdid(tempKey.getPwdid());
        if (!TextUtils.isEmpty(backupLock.getMasterCode())) {
            tempLockerBean.setMasterCode(backupLock.getMasterCode());
        } else {
            tempLockerBean.setMasterCode(tempKey.getMasterCode());
        }
        tempLockerBean.setKey(tempKey.getKey());
        tempLockerBean.setVersions(backupLock.getVersion());
        tempLockerBean.setTimeZone(backupLock.getTimeZone());
        tempLockerBean.setLongLink(tempKey.getLongLink());
        tempLockerBean.setUserEmail(userEmail);
        if (lockMod >= 0) {
            tempLockerBean.setLockType(String.valueOf(lockMod));
        }
        tempLockerBean.setAesKey(tempKey.getAesKey());
        tempLockerBean.setByLongTerm(false);
        tempLockerBean.setEnc(tempKey.getEnc());
        tempLockerBean.setLongTerm(false);
        tempLockerBean.setLongTermRemind(false);
        tempLockerBean.setToken(backupLock.getAdminToken());
        tempLockerBean.setNotBackupName(tempKey.isNotBackupName());
        tempLockerBean.setAppKey(tempKey.isAppKey());
        tempLockerBean.setBleSound(backupLock.isBleSound());
        tempLockerBean.setZone(tempKey.getZone());
        // Each camera and gateway field falls back to the key's value only when the backup's value
        // is empty.
        if (TextUtils.isEmpty(backupLock.getDid())) {
            tempLockerBean.setAipndid(tempKey.getAipnDid());
        } else {
            tempLockerBean.setAipndid(backupLock.getDid());
        }

        if (TextUtils.isEmpty(backupLock.getPassword())) {
            tempLockerBean.setAipnpwd(tempKey.getAipnPassword());
        } else {
            tempLockerBean.setAipnpwd(backupLock.getPassword());
        }
        if (TextUtils.isEmpty(backupLock.getCamModel())) {
            tempLockerBean.setCamModel(tempKey.getCamModel());
        } else {
            tempLockerBean.setCamModel(backupLock.getCamModel());
        }
        if (TextUtils.isEmpty(backupLock.getGwModel())) {
            tempLockerBean.setGwModel(tempKey.getGwModel());
        } else {
            tempLockerBean.setGwModel(backupLock.getGwModel());
        }
        if (TextUtils.isEmpty(backupLock.getGatewayVersion())) {
            tempLockerBean.setGwVersion(tempKey.getGwVersion());
        } else {
            tempLockerBean.setGwVersion(backupLock.getGatewayVersion());
        }
        tempLockerBean.setUserId(tempKey.getUserId());
        tempLockerBean.setAdminID(tempKey.getAdminID());
        tempLockerBean.setUserType(tempKey.getUserType());
        tempLockerBean.setAccountRole(tempKey.getRem());
        tempLockerBean.setRoleName(tempKey.getRna());
        tempLockerBean.seteType(tempKey.getEtype());
        tempLockerBean.seteBadgeRandomNumber(tempKey.getEbrn());
        tempLockerBean.setSensorName(backupLock.getSensorName());
        LockerConfig.setEBadgeHighRandomNumber(backupLock.getId(), tempKey.getEbrn());
        LockerConfig.setProfessionMode(backupLock.getId(), backupLock.getProfessionMode());
        tempLockerBean.setMultipleVerification(tempKey.getOdt());
        tempLockerBean.setOpenLevel(tempKey.getOl());
        LockSetting2Bean lockSetting2Bean = LockerConfig.getLockSetting2ByUuid(backupLock.getId());
        lockSetting2Bean.setBluetoothVoice(backupLock.isBleSound());
        lockSetting2Bean.setAutoTypeInt(backupLock.getOtlkmod());
        LockerConfig.saveLockSetting2(lockSetting2Bean, backupLock.getId());

        tempLockerBean.setCommId(backupLock.getCommId());
        tempLockerBean.setTp(des3Str);
        tempLockerBean.setPcStatus(backupLock.getPcStatus());
        String extendTp = backupLock.getExtendtp();
        String newExtendTp = backupLock.getNewExtend();
        // 新该extend兼容旧的extend，如果两个都有则取new
        if (!isPresent(extendTp) && !isPresent(newExtendTp)) {
            MyTempLockerBean myTempLockerBean = MyTempLockerDao.getInstance().findByIdAndEnc(tempKey.getId(), tempKey.getEnc());
            if (myTempLockerBean != null) {
                tempLockerBean.setSupportBindingHub(myTempLockerBean.isSupportBindingHub());
                tempLockerBean.setHasLogPermission(myTempLockerBean.isHasLogPermission());
                tempLockerBean.setHasSettingPermission(myTempLockerBean.isHasSettingPermission());
                tempLockerBean.setShowVersion(myTempLockerBean.getShowVersion());
                tempLockerBean.setHubId(myTempLockerBean.getHubId());
                tempLockerBean.setHubVersion(myTempLockerBean.getHubVersion());
                tempLockerBean.setRemoteControl(myTempLockerBean.isRemoteControl());
                tempLockerBean.setDeviceName(myTempLockerBean.getDeviceName());
                tempLockerBean.setDeviceSecret(myTempLockerBean.getDeviceSecret());
                tempLockerBean.setIothost(myTempLockerBean.getIothost());
                tempLockerBean.setProductKey(myTempLockerBean.getProductKey());
                tempLockerBean.setRfid(myTempLockerBean.getRfid());
                tempLockerBean.setHmc(myTempLockerBean.getHmc());
                tempLockerBean.setRftype(myTempLockerBean.getRftype());
                tempLockerBean.setBindRFSensor(myTempLockerBean.isBindRFSensor());
                tempLockerBean.setSensorName(myTempLockerBean.getSensorName());
            }
        } else {
            String tempValue;
            ExtendTempKey extendTempKey;
            // Old-style data is applied first and new-style data second, so where both set a
            // field, such as the camera DID, password, models or hub binding, the new-style value
            // stays.
            if (!TextUtils.isEmpty(extendTp)) {
                tempValue = DES3Utils.decryptWithKey(extendTp, LockerConfig.getDes3Key());
                if (!TextUtils.isEmpty(tempValue)) {
                    tempLockerBean.setExtendTp(tempValue);
                    // 解析成tempkey
                    extendTempKey = (ExtendTempKey) (new GsonBuilder()).create().fromJson(tempValue, ExtendTempKey.class);
                    if (extendTempKey != null) {
                        tempLockerBean.setAipndid(KeyManager.getInstance().encryptString(extendTempKey.getAipnDid()));
                        tempLockerBean.setAipnpwd(KeyManager.getInstance().encryptString(extendTempKey.getAipnPassword()));
                        tempLockerBean.setGwModel(extendTempKey.getGwModel());
                        tempLockerBean.setCamModel(extendTempKey.getCamModel());
                        tempLockerBean.setSupportBindingHub(extendTempKey.isSupportBindingHub());

                        this.applyHubInfo(tempLockerBean, extendTempKey);
                        this.applyDoorSensor(tempLockerBean, extendTempKey);
                    }
                }
            }

            if (!TextUtils.isEmpty(newExtendTp)) {
                tempValue = DES3Utils.decrypt(newExtendTp);
                if (!TextUtils.isEmpty(tempValue)) {
                    // 解析成tempkey
                    NewExtendTempKey newKey = new Gson().fromJson(tempValue, NewExtendTempKey.class);
                    tempLockerBean.setHasLogPermission(newKey.getHasLogPermission());
                    tempLockerBean.setHasSettingPermission(newKey.getHasSettingPermission());
                    tempLockerBean.setShowVersion(newKey.getShowVersion());
                    // New-style camera DID and password are stored as given, while the old-style
                    // path encrypts them through KeyManager first.
                    tempLockerBean.setAipndid(newKey.getAipnDid());
                    tempLockerBean.setAipnpwd(newKey.getAipnPassword());
                    tempLockerBean.setGwModel(newKey.getGwModel());
                    tempLockerBean.setCamModel(newKey.getCamModel());
                    // Any new-style field that decrypts marks hub binding as supported, whatever
                    // its content.
                    tempLockerBean.setSupportBindingHub(true);

                    this.applyHubInfoNew(
                            tempLockerBean, newKey);
                    this.applyDoorSensorNew(tempLockerBean, newKey);
                    // The permission comes only from new-style data; without it the locker keeps
                    // whatever a new MyTempLockerBean starts with, since this importer does not
                    // call applyDefaultPermission.
                    tempLockerBean.setPermission(newKey.getPermission());
                }
            }
        }

        tempLockerBean.setProductId(backupLock.getProductId());
        tempLockerBean.setSubAdminActive(backupLock.isSubAdminActive());
        tempLockerBean.setSupportVideo(backupLock.isSupportVideo());
        tempLockerBean.setTimeZoneId(backupLock.getTimeZoneId());
        LockerConfig.saveZWaveId(backupLock.getId(), backupLock.getZwaveId());
        if (StringUtils.isNumeric(backupLock.getLedSensitivity())) {
            LockerConfig.saveLightSensitivity(backupLock.getId(), Integer.parseInt(backupLock.getLedSensitivity()));
        }
        LockerConfig.saveLightVersion(backupLock.getId(), backupLock.getVersionLed());
        LockerConfig.saveScreenVersion(backupLock.getId(), backupLock.getScreenVersion());
        List<UserAccount> backupAccountList = backupLock.getUserAccounts();
        UserAccountDao.getInstance().saveAccounts(backupLock.getId(), backupAccountList);
        MyTempLockerDao.getInstance().save(tempLockerBean);
    }

    // Extended key data counts as present whenever the backup carries the field at all
    public final boolean isPresent(String extendValue) {
        // An empty string therefore counts as present: the import takes the decrypt branch, where
        // the empty check skips it, so nothing is copied from a stored locker either.
        return extendValue != null;
    }

    /**
     * Binds the locker to the first door sensor in the old-style list whose ID equals the locker
     * uuid and which BluetoothBean.isSubAdminSupportDoorSensor accepts for the locker's lock type.
     * A null or empty list, or no qualifying sensor, leaves the sensor fields as they were. A
     * match gets a fresh random 8-digit hmc and counts as bound only with a positive rf type and a
     * non-empty rfid.
     */
    public final void applyDoorSensor(MyTempLockerBean tempLockerBean, ExtendTempKey extendTempKey) {
        List<DoorSensor> rfList = extendTempKey.getRfList();
        if (rfList != null && rfList.size() > 0) {
            Iterator<DoorSensor> iterator = rfList.iterator();
            DoorSensor sensor;
            // Use the first sensor bound to this lock that the sub admin may use
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                sensor = iterator.next();
            } while (!sensor.getID().equals(tempLockerBean.getUuid())
                    || !BluetoothBean.isSubAdminSupportDoorSensor(tempLockerBean.getLockType(), sensor));
            tempLockerBean.setSensorName(sensor.getSensorName());
            String rfid = sensor.getRfid();
            int rftype = sensor.getRftype();
            tempLockerBean.setRfid(rfid);
            tempLockerBean.setRftype(rftype);
            tempLockerBean.setHmc(RandomUtils.randomDigits(8));
            tempLockerBean.setBindRFSensor(rftype > 0 && rfid.length() > 0);
        }
    }

    /**
     * Copies hub and IoT connection data only when the hub id is non-empty, then the client id
     * when that is non-empty; either one turns remote control on, and when both are empty nothing
     * changes, so values copied earlier stay.
     */
    public final void applyHubInfo(MyTempLockerBean tempLockerBean, ExtendTempKey extendTempKey) {
        if (!TextUtils.isEmpty(extendTempKey.getHubId())) {
            tempLockerBean.setHubId(extendTempKey.getHubId());
            tempLockerBean.setHubVersion(extendTempKey.getHubVersion());
            tempLockerBean.setRemoteControl(!TextUtils.isEmpty(extendTempKey.getHubId()));
            tempLockerBean.setDeviceName(extendTempKey.getIotdm());
            tempLockerBean.setDeviceSecret(extendTempKey.getIotsecret());
            tempLockerBean.setIothost(extendTempKey.getIothost());
            tempLockerBean.setProductKey(extendTempKey.getIotprodkey());
        }
        if (!TextUtils.isEmpty(extendTempKey.getClientId())) {
            tempLockerBean.setClientId(extendTempKey.getClientId());
            tempLockerBean.setRemoteControl(!TextUtils.isEmpty(extendTempKey.getClientId()));
        }
    }

    /**
     * Same sensor choice as applyDoorSensor, reading the sensor list from new-style extended data.
     */
    public final void applyDoorSensorNew(MyTempLockerBean tempLockerBean, NewExtendTempKey newKey) {
        List<DoorSensor> rfList = newKey.getRfList();
        if (rfList != null && rfList.size() > 0) {
            Iterator<DoorSensor> iterator = rfList.iterator();
            DoorSensor sensor;
            // Use the first sensor bound to this lock that the sub admin may use
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                sensor = iterator.next();
            } while (!sensor.getID().equals(tempLockerBean.getUuid())
                    || !BluetoothBean.isSubAdminSupportDoorSensor(tempLockerBean.getLockType(), sensor));
            tempLockerBean.setSensorName(sensor.getSensorName());
            String rfid = sensor.getRfid();
            int rftype = sensor.getRftype();
            tempLockerBean.setRfid(rfid);
            tempLockerBean.setRftype(rftype);
            tempLockerBean.setHmc(RandomUtils.randomDigits(8));
            tempLockerBean.setBindRFSensor(rftype > 0 && rfid.length() > 0);
        }
    }

    /**
     * Same rules as applyHubInfo, reading from new-style extended data.
     */
    public final void applyHubInfoNew(MyTempLockerBean tempLockerBean, NewExtendTempKey newKey) {
        if (!TextUtils.isEmpty(newKey.getHubId())) {
            tempLockerBean.setHubId(newKey.getHubId());
            tempLockerBean.setHubVersion(newKey.getHubVersion());
            tempLockerBean.setRemoteControl(!TextUtils.isEmpty(newKey.getHubId()));
            tempLockerBean.setDeviceName(newKey.getIotdm());
            tempLockerBean.setDeviceSecret(newKey.getIotsecret());
            tempLockerBean.setIothost(newKey.getIothost());
            tempLockerBean.setProductKey(newKey.getIotprodkey());
        }
        if (!TextUtils.isEmpty(newKey.getClientId())) {
            tempLockerBean.setClientId(newKey.getClientId());
            tempLockerBean.setRemoteControl(!TextUtils.isEmpty(newKey.getClientId()));
        }
    }

    /**
     * True when any temp user stored for the lock id is flagged NotBackupName; false when none is
     * or the list is empty.
     */
    public boolean hasNotBackupNameUser(String id) {
        List tempUsers = TempUserDao.getInstance().queryByUuid(id);
        Iterator iterator = tempUsers.iterator();

        TempUserBean currentUser;
        do {
            if (!iterator.hasNext()) {
                return false;
            }
            currentUser = (TempUserBean) iterator.next();
        } while (!currentUser.isNotBackupName());
        return true;
    }


    /**
     * A null lock counts as not stored; otherwise MyTempLockerDao decides from the lock and its
     * MAC.
     */
    public boolean existsTempLocker(BluetoothBean lockBean) {
        return lockBean != null ? MyTempLockerDao.getInstance().exists(lockBean, lockBean.getMac()) : false;
    }

    /**
     * Updates only the first temp user of the lock whose password equals the given one exactly,
     * then stops; no match or a null lock changes nothing. The password must not be null.
     */
    public void updateTempUserDates(BluetoothBean bleBean, String password, String oldtk, String beginDate, String endDate) {
        if (bleBean != null) {
            List tempUserList = TempUserDao.getInstance().getTempUsers(bleBean.getUuid());
            Iterator iterator = tempUserList.iterator();
            while (iterator.hasNext()) {
                TempUserBean tempUserBean = (TempUserBean) iterator.next();
                if (password.equals(tempUserBean.getPassword())) {
                    tempUserBean.setOldtk(oldtk);
                    tempUserBean.setBeginDate(beginDate);
                    tempUserBean.setEndDate(endDate);
                    TempUserDao.getInstance().save(tempUserBean);
                    return;
                }
            }
        }
    }

    /**
     * Maps a connected lock's state into a new MyTempLockerBean without saving it, unlike
     * toMyLockerBean. The lock's always-open bean must be present, since its week, start and end
     * are read directly.
     */
    public MyTempLockerBean toMyTempLockerBean(BluetoothBean bleBean) {
        if (bleBean == null) {
            return null;
        }
        MyTempLockerBean myTempLockerBean = new MyTempLockerBean();
        myTempLockerBean.setToken(bleBean.getToken());
        myTempLockerBean.setName(bleBean.getLockName());
        myTempLockerBean.setMacAddrss(bleBean.getMac());
        myTempLockerBean.setUuid(bleBean.getUuid());
        myTempLockerBean.setTimeZone(bleBean.getTimeZone());
        myTempLockerBean.setVersions(bleBean.getVersion());
        myTempLockerBean.setBleName(bleBean.getBleName());
        myTempLockerBean.setAlarmMode(bleBean.getAlarmMode());
        myTempLockerBean.setIsBackups(bleBean.isBackup());
        myTempLockerBean.setAutoLockTime(bleBean.getAutoLockTime());
        myTempLockerBean.setAudio(bleBean.getAudio());
        myTempLockerBean.setPinCrazy(bleBean.getPinCrazy());
        myTempLockerBean.setLedPush(bleBean.isLedPush());
        AlwaysOpenModeBean alwaysOpenModeBean = bleBean.getAlwaysBean();
        myTempLockerBean.setWeek(alwaysOpenModeBean.getWeek().getWeekData());
        myTempLockerBean.setStartTime(alwaysOpenModeBean.getStartTimeStr());
        myTempLockerBean.setEndTime(alwaysOpenModeBean.getEndTimeStr());
        myTempLockerBean.setShowVersion(bleBean.getShowVersion());
        myTempLockerBean.setGatewayVersion(bleBean.getGatewayVersion());
        myTempLockerBean.setCameraVersion(bleBean.getCameraVersion());
        myTempLockerBean.setMainBoardVersion(bleBean.getMainBoardVersion());
        myTempLockerBean.setSubBoardVersion(bleBean.getSubBoardVersion());
        myTempLockerBean.setTimeZoneId(bleBean.getTimeZoneId());
        return myTempLockerBean;
    }

    /**
     * Maps a lock into a MyLockerBean and saves it, returning null for a null lock or a failed
     * save. A lock type of -1 is stored as "1" and any other type as its own number, the product
     * id comes from the account-wide pay level rather than the lock, and the always-open bean must
     * be present.
     */
    public MyLockerBean toMyLockerBean(BluetoothBean bluetoothBean) {
        if (bluetoothBean == null) {
            return null;
        } else {
            MyLockerBean myLockerBean = new MyLockerBean();
            myLockerBean.setPassword(bluetoothBean.getLockPwd());
            myLockerBean.setMasterCode(bluetoothBean.getMasterCode());
            myLockerBean.setLocalName(bluetoothBean.getLockName());
            myLockerBean.setUnicodeName(bluetoothBean.getUnicodeName());
            myLockerBean.setMacAddrss(bluetoothBean.getMac());
            myLockerBean.setUuid(bluetoothBean.getUuid());
            myLockerBean.setAlarmMode(bluetoothBean.getAlarmMode());
            myLockerBean.setProgKeyStatus(MessageManage.DEFAULT_PROG_KEY_STATUS);
            myLockerBean.setTimeZone(bluetoothBean.getTimeZone());
            myLockerBean.setLockType(bluetoothBean.getLockType() == -1 ? String.valueOf(1) : String.valueOf(bluetoothBean.getLockType()));
            myLockerBean.setVersions(bluetoothBean.getVersion());
            myLockerBean.setHubId(bluetoothBean.getHubId());
            myLockerBean.setDeviceName(bluetoothBean.getDeviceName());
            myLockerBean.setProductKey(bluetoothBean.getProductKey());
            myLockerBean.setIothost(bluetoothBean.getIothost());
            myLockerBean.setDeviceSecret(bluetoothBean.getDeviceSecret());
            myLockerBean.setRemoteControl(bluetoothBean.isRemoteControl());
            myLockerBean.setRfid(bluetoothBean.getRfid());
            myLockerBean.setRftype(bluetoothBean.getRftype());
            myLockerBean.setHmc(bluetoothBean.getHmc());
            myLockerBean.setBindRFSensor(bluetoothBean.isBindRFSensor());

            myLockerBean.setPosition(bluetoothBean.getPosition());
            myLockerBean.setAutoLockTime(bluetoothBean.getAutoLockTime());
            myLockerBean.setAudio(bluetoothBean.getAudio());
            myLockerBean.setPinCrazy(bluetoothBean.getPinCrazy());
            myLockerBean.setSerialNum(bluetoothBean.getSerialNum());
            myLockerBean.setSalesChnl(bluetoothBean.getSalesChnl());
            myLockerBean.setAipnDid(bluetoothBean.getAipnDid());
            myLockerBean.setAipnPassword(bluetoothBean.getAipnPassword());
            myLockerBean.setAipnName(bluetoothBean.getAipnName());
            myLockerBean.setAipnType(bluetoothBean.getAipnType());
            myLockerBean.setGatewayVersion(bluetoothBean.getGatewayVersion());
            myLockerBean.setCameraVersion(bluetoothBean.getCameraVersion());
            myLockerBean.setMainBoardVersion(bluetoothBean.getMainBoardVersion());
            myLockerBean.setSubBoardVersion(bluetoothBean.getSubBoardVersion());
            myLockerBean.setBleName(bluetoothBean.getBleName());
            myLockerBean.setShowVersion(bluetoothBean.getShowVersion());
            myLockerBean.setHouseId(bluetoothBean.getHouseId());
            myLockerBean.setRoomId(bluetoothBean.getRoomId());
            myLockerBean.setLedPush(bluetoothBean.isLedPush());
            AlwaysOpenModeBean alwaysOpenModeBean = bluetoothBean.getAlwaysBean();
            myLockerBean.setWeek(alwaysOpenModeBean.getWeek().getWeekData());
            myLockerBean.setStartTime(alwaysOpenModeBean.getStartTimeStr());
            myLockerBean.setEndTime(alwaysOpenModeBean.getEndTimeStr());
            myLockerBean.setCommId(bluetoothBean.getCommId());
            myLockerBean.setPaymentType(bluetoothBean.getPaymentType());
            myLockerBean.setUserId(bluetoothBean.getUserId());
            myLockerBean.setUserIndex(bluetoothBean.getUserIndex());
            myLockerBean.setSubAdmin(bluetoothBean.isSubAdmin());
            myLockerBean.setAdminID(bluetoothBean.getAdminId());
            myLockerBean.setStatus(bluetoothBean.getStatus());
            myLockerBean.setSensorName(bluetoothBean.getSensorName());
            myLockerBean.setProductId(LockerConfig.getPayLevel().getLevel());
            myLockerBean.setClientId(bluetoothBean.getClientId());
            myLockerBean.setPowerSavingModel(bluetoothBean.getPowerSavingModel());

            myLockerBean.setSupportVideo(bluetoothBean.isSupportVideo());
            myLockerBean.setTimeZoneId(bluetoothBean.getTimeZoneId());

            return MyLockerDao.getInstance().save(myLockerBean) ? myLockerBean : null;
        }
    }

    /**
     * Runs the stale-lock check against every stored locker; syncAccountInfo calls it before
     * importLocks so dropped locks are gone before new rows are written.
     */
    public void removeStaleLocks(List backupLocks) {
        removeMissingLocks(backupLocks, MyLockerDao.getInstance().getAll());
    }

    /**
     * Deletes every stored locker that isLockKept rejects, together with its family, temp,
     * one-time, OAC, sensor, OMK, OMK record and account rows and its LockerConfig entries, all by
     * uuid. Nothing is deleted when either list is empty or the stored list is null, so an empty
     * backup never clears locks here; syncAccountInfo handles that case itself.
     */
    public final void removeMissingLocks(List backupLocks, List lockerBeans) {
        if (lockerBeans != null && lockerBeans.size() > 0 && backupLocks.size() > 0) {
            Iterator iterator = lockerBeans.iterator();

            while (iterator.hasNext()) {
                MyLockerBean myLocker = (MyLockerBean) iterator.next();
                if (!isLockKept(backupLocks, myLocker)) {
                    MyLockerDao.getInstance().deleteByUuid(myLocker.getUuid());
                    FamilyUserDao.getInstance().deleteByUuid(myLocker.getUuid());
                    TempUserDao.getInstance().deleteByUuid(myLocker.getUuid());
                    OneTimePwdDao.getInstance().deleteByUuid(myLocker.getUuid());
                    OACDao.getInstance().deleteByUuid(myLocker.getUuid());
                    SensorDao.getInstance().deleteByUuid(myLocker.getUuid());
                    OMKDao.getInstance().deleteByUuid(myLocker.getUuid());
                    OMKRecordDao.getInstance().deleteByUuid(myLocker.getUuid());

                    UserAccountDao.getInstance().deleteByUuid(myLocker.getUuid());
                    LockerConfig.removeLockConfig(myLocker.getUuid());
                }
            }
        }
    }

    /**
     * Deletes stored lock data under the current account name, but only while both the account and
     * a login token are set; with either missing it does nothing.
     */
    public void clearLockerData() {
        if (this.hasLockerCredentials()) {
            String name = LockerConfig.getAccount();
            FamilyUserDao.getInstance().deleteByAccount(name);
            LockerRecordDao.getInstance().deleteByAccount(name);
            MyLockerDao.getInstance().deleteByAccount(name);
            MyTempLockerDao.getInstance().deleteByAccount(name);
            OneTimePwdDao.getInstance().deleteByAccount(name);
            SensorDao.getInstance().deleteByAccount(name);
            TempUserDao.getInstance().deleteByAccount(name);
        }
    }

    /**
     * Clears the login state and account identity and sets the stored role to 2. Stored lock data
     * is not touched; to remove it, call clearLockerData before this, because that method keys its
     * deletes on the account name and skips once the account is empty.
     */
    public void resetAccountConfig() {
        LockerConfig.setLoggedIn(false);
        LockerConfig.setAccountStatus(0);
        LockerConfig.setSessionToken("");
        LockerConfig.setAccount("");
        LockerConfig.setAccountParam("");
        LockerConfig.saveFirstName("");
        LockerConfig.saveLastName("");
        LockerConfig.setUserId("");
        LockerConfig.saveUserRole(2);
    }

    /**
     * Both the account name and the login token must be non-empty.
     */
    public boolean hasLockerCredentials() {
        return !TextUtils.isEmpty(LockerConfig.getAccount()) && !TextUtils.isEmpty(LockerConfig.getLoginToken());
    }

    /**
     * Imports a lock for a sub-admin account. The locker uuid is the backup id with the current
     * account name appended, the form isLockKept also accepts, so each account stores its own row
     * for the lock. Hub, IoT, camera and gateway fields are blanked and remote control is off,
     * while AES and guest keys come from the backup. Unlike importLock it saves no accounts, does
     * not register with ProviderManager, does not rename users and ignores the save result.
     */
    public final void importSubAdminLock(BackupLockBean backupLockBean, String emanil) {
        MyLockerBean myLockerBean = new MyLockerBean();
        myLockerBean.setPassword(backupLockBean.getLockPwd());
        myLockerBean.setLocalName(backupLockBean.getLockName());
        myLockerBean.setUnicodeName(backupLockBean.getUnicodeName());
        // Example: backup id "L1" under account "sam" gives uuid "L1sam".
        myLockerBean.setUuid(backupLockBean.getId() + LockerConfig.getAccount());
        myLockerBean.setTimeZone(backupLockBean.getTimeZone());
        myLockerBean.setAlarmMode(backupLockBean.getAlarmMode());
        myLockerBean.setLockType(backupLockBean.getLockType());
        myLockerBean.setVersions(backupLockBean.getVersion());
        myLockerBean.setUserEmail(emanil);
        myLockerBean.setHubId("");
        myLockerBean.setHubVersion("");
        myLockerBean.setRemoteControl(false);
        myLockerBean.setDeviceName("");
        myLockerBean.setDeviceSecret("");
        myLockerBean.setIothost("");
        myLockerBean.setProductKey("");
        myLockerBean.setRftype(backupLockBean.getRftype());
        myLockerBean.setRfid(backupLockBean.getRfid());
        myLockerBean.setHmc(RandomUtils.randomDigits(8));
        myLockerBean.setBindRFSensor(backupLockBean.getRftype() > 0 && backupLockBean.getRfid().length() > 0);
        myLockerBean.setAudio(backupLockBean.getAudio());
        myLockerBean.setPinCrazy(backupLockBean.getPinCrazy());
        // Settings are read and written by the plain backup id, not the composite uuid, so they
        // use the same LockerConfig entries as an owner import of that lock.
        LockSettingBean lockSettingBean = LockerConfig.getLockSetting(backupLockBean.getId(), (BluetoothBean) null);
        lockSettingBean.setKeyTone(String.valueOf(backupLockBean.getAudio()));
        lockSettingBean.setPinCrazy(String.valueOf(backupLockBean.getPinCrazy()));
        LockerConfig.saveLockSetting(lockSettingBean, backupLockBean.getId());
        myLockerBean.setAipnDid("");
        myLockerBean.setAipnPassword("");
        myLockerBean.setGatewayVersion("");
        myLockerBean.setCameraVersion("");
        myLockerBean.setMainBoardVersion(backupLockBean.getMainBoardVersion());
        myLockerBean.setSubBoardVersion(backupLockBean.getSubBoardVersion());
        myLockerBean.setShowVersion(backupLockBean.getShowVersion());
        myLockerBean.setBleName(backupLockBean.getBleName());
        myLockerBean.setHouseId(backupLockBean.getHouseId());
        myLockerBean.setRoomId(backupLockBean.getRoomId());
        myLockerBean.setPcStatus(backupLockBean.getPcStatus());
        myLockerBean.setBleSound(backupLockBean.isBleSound());
        myLockerBean.setLedPush(backupLockBean.isLedPush());
        myLockerBean.setWeek(backupLockBean.getWeek());
        myLockerBean.setStartTime(backupLockBean.getStartTime());
        myLockerBean.setEndTime(backupLockBean.getEndTime());
        myLockerBean.setCommId(backupLockBean.getCommId());
        myLockerBean.setProductId(backupLockBean.getProductId());
        myLockerBean.setClientId(backupLockBean.getClientId());
        myLockerBean.setPowerSavingModel(backupLockBean.getPowerSavingModel());
        LockSetting2Bean lockSetting2Bean = LockerConfig.getLockSetting2ByUuid(backupLockBean.getId());
        lockSetting2Bean.setBluetoothVoice(backupLockBean.isBleSound());
        lockSetting2Bean.setAutoTypeInt(backupLockBean.getOtlkmod());
        LockerConfig.saveLockSetting2(lockSetting2Bean, backupLockBean.getId());
        LockerConfig.saveZWaveId(backupLockBean.getId(), backupLockBean.getZwaveId());
        if (StringUtils.isNumeric(backupLockBean.getLedSensitivity())) {
            LockerConfig.saveLightSensitivity(backupLockBean.getId(), Integer.parseInt(backupLockBean.getLedSensitivity()));
        }
        LockerConfig.saveLightVersion(backupLockBean.getId(), backupLockBean.getVersionLed());
        LockerConfig.saveScreenVersion(backupLockBean.getId(), backupLockBean.getScreenVersion());

        // Fingerprint special mode, by contrast, is keyed by the composite uuid.
        LockerConfig.setFingerprintSpecialMode(myLockerBean.getUuid(), backupLockBean.getFingerprintSpecialMode());

        // Same background auto-lock mapping as in importLock: "1" gives setting type 1, "3" gives
        // 3, anything else 2, all stored under the plain backup id.
        PGApp.executor.submit(() -> {
            BluetoothBean lockBean = LockerManager.getInstance().toBluetoothBean(myLockerBean);
            if (lockBean != null) {
                LockSettingBean settingBean = LockerConfig.getLockSetting(backupLockBean.getId(), lockBean);
                String autoLock = backupLockBean.getAutoLock();
                settingBean.setAutoLock(autoLock);
                settingBean.setPinCrazy(String.valueOf(backupLockBean.getPinCrazy()));
                LockerConfig.saveLockSettingForLock(settingBean, lockBean);
                if (autoLock.equalsIgnoreCase("1")) {
                    LockerConfig.saveLockSettingType(backupLockBean.getId(), 1);
                } else if (autoLock.equalsIgnoreCase("3")) {
                    LockerConfig.saveLockSettingType(backupLockBean.getId(), 3);
                } else {
                    LockerConfig.saveLockSettingType(backupLockBean.getId(), 2);
                }
            }
        });

        myLockerBean.setAesKey(backupLockBean.getAesKey());
        myLockerBean.setGuestKey(backupLockBean.getGuestKey());
        myLockerBean.setCommId(backupLockBean.getCommId());
        myLockerBean.setSensorName(backupLockBean.getSensorName());

        MyLockerDao.getInstance().save(myLockerBean);
    }

    /**
     * Finds the first "P" account of the lock whose pid, turned into text, equals the given pid,
     * so pid 12 matches "12" but not "012". A null lock id is looked up as "", and the DAO is read
     * directly instead of the cache.
     */
    public UserAccount findAccountByPid(String lockId, String pid) {
        if (lockId == null) {
            lockId = "";
        }
        List familyUserList = UserAccountDao.getInstance().getAccounts(lockId, "P");
        if (familyUserList != null && familyUserList.size() > 0) {
            Iterator iterator = familyUserList.iterator();

            while (iterator.hasNext()) {
                UserAccount accountUser = (UserAccount) iterator.next();
                if (String.valueOf(accountUser.getPid()).equals(pid)) {
                    return accountUser;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Same match as findAccountByPid, returning a name: last name then first name with no gap in
     * Chinese UI, otherwise first name, two spaces, last name. The parts are joined without the
     * empty checks of getAccountDisplayName; no match gives null.
     */
    public String findAccountName(String lockId, String pid) {
        List familyUserList = UserAccountDao.getInstance().getAccounts(lockId, "P");
        if (familyUserList != null && familyUserList.size() > 0) {
            Iterator iterator = familyUserList.iterator();

            while (iterator.hasNext()) {
                UserAccount accountUser = (UserAccount) iterator.next();
                if (String.valueOf(accountUser.getPid()).equals(pid)) {
                    if (LanguageManager.isChineseLanguage(PGApp.getContext())) {
                        return accountUser.getLastName() + accountUser.getFirstName();
                    }
                    return accountUser.getFirstName() + "  " + accountUser.getLastName();
                }
            }
        }
        return null;
    }

    /**
     * Searches the cached account list for the first account of this lock and role whose pid text
     * or fp id equals userId. Any null argument gives null without touching the cache; otherwise
     * the cache is filled from UserAccountDao on first use and stays until clearAccountCache.
     */
    public final UserAccount findAccountByRoleAndId(String lockId, String role, String userId) {
        if (lockId != null && role != null && userId != null) {
            if (this.cachedUserAccounts == null) {
                this.cachedUserAccounts = UserAccountDao.getInstance().getAll();
            }

            if (this.cachedUserAccounts != null) {
                Iterator iterator = this.cachedUserAccounts.iterator();

                while (iterator.hasNext()) {
                    UserAccount account = (UserAccount) iterator.next();
                    if (role.equals(account.getDutype()) && (userId.equals("" + account.getPid()) || userId.equals(account.getFpId())) && lockId.equals(account.getUuid())) {
                        return account;
                    }
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Account saved alongside a new family user: role "P", the family pwd id as pid, the family
     * name as first name and an empty last name, tied to the lock uuid.
     */
    public final UserAccount buildUserAccount(FamilyUserBean familyUserBean, String uuid) {
        UserAccount userAccount = new UserAccount();
        userAccount.setPid(familyUserBean.getPwdid());
        userAccount.setDuType("P");
        userAccount.setFirstName(familyUserBean.getName());
        userAccount.setLastName("");
        userAccount.setUuid(uuid);
        return userAccount;
    }

    /**
     * Counts whatever TempUserDao.queryTempUsers returns for the lock; the list must not be null.
     */
    public int countTempUsers(BluetoothBean bluetoothBean) {
        return TempUserDao.getInstance().queryTempUsers(bluetoothBean).size();
    }

    /**
     * Sums family users from getFamilyUserList and lock temp users from queryLockTempUsers; both
     * lists must be non-null.
     */
    public int countAllUsers(BluetoothBean bluetoothBean) {
        List familyUserBeans = FamilyUserDao.getInstance().getFamilyUserList(bluetoothBean.getUuid());
        List tempUserBeans = TempUserDao.getInstance().queryLockTempUsers(bluetoothBean);
        return familyUserBeans.size() + tempUserBeans.size();
    }

    /**
     * Builds the full user list of a lock in a fixed order: one-time passwords first, only when
     * the lock supports a single door code, then family users, then the supplied temp keys
     * converted by toUserBeans. bluetoothBean must not be null.
     */
    public List<UserBean> getAllUsers(String uuid, List tempKeyList, BluetoothBean bluetoothBean) {
        List familyUserBeans = FamilyUserDao.getInstance().getFamilyUsers(uuid);
        // Debug log lines record how many family users and temp keys were found; a null list logs
        // 0.
        LogUtils.logDebug(R.string.logger_pwd_permission_query_family_database, familyUserBeans != null ? familyUserBeans.size() : 0);
        LogUtils.logDebug(R.string.logger_pwd_permission_query_guest_database, tempKeyList != null ? tempKeyList.size() : 0);
        List userBeans = new ArrayList();

        if (bluetoothBean.isSupportSingleDoorCode()) {
            List oneTimePwdList = OneTimePwdDao.getInstance().getOneTimePwds(uuid);
            Iterator iterator = oneTimePwdList.iterator();
            while (iterator.hasNext()) {
                OneTimePwdBean oneTimePwdBean = (OneTimePwdBean) iterator.next();
                if (oneTimePwdBean == null) {
                    continue;
                }
                // Expired one-time passwords are shown with status 3; the change is made on the
                // loaded bean only and not saved.
                if (oneTimePwdBean.isExpired()) {
                    oneTimePwdBean.setOneTimeStatus(3);
                }
                UserBean userBean = new UserBean();
                userBean.setId(oneTimePwdBean.getId());
                userBean.setTag(4);
                userBean.setUserName(oneTimePwdBean.getName());
                userBean.setPassword(oneTimePwdBean.getPassword());
                if (bluetoothBean.isLongTerm()) {
                    userBean.setPwId("109");
                    userBean.setByLongTerm(true);
                } else {
                    userBean.setPwId("9");
                    userBean.setByLongTerm(false);
                }
                userBean.setDevId(oneTimePwdBean.getUuid());
                userBean.setBeginDate(oneTimePwdBean.getBeginDate());
                userBean.setEndDate(oneTimePwdBean.getEndDate());
                userBean.setOldtk(oneTimePwdBean.getOldtk());
                userBean.setTimeZone(oneTimePwdBean.getTimeZone());
                userBean.setPwdStatus(oneTimePwdBean.getOneTimeStatus());
                userBean.setByLongTerm(oneTimePwdBean.isByLongTerm());
                userBean.setAppKey(oneTimePwdBean.isAppKey());
                userBeans.add(userBean);
            }
        }

        // Family users are added only when the list is non-null and non-empty.
        if (familyUserBeans != null && familyUserBeans.size() > 0) {
            this.addFamilyUserBeans(bluetoothBean, familyUserBeans, userBeans);
        }
        List tempUserBeanList = this.toUserBeans(bluetoothBean, tempKeyList);
        userBeans.addAll(tempUserBeanList);
        return userBeans;
    }

    /**
     * Same order as getAllUsers, but with isIgnoreTempKey true the one-time and family entries are
     * left out and only the supplied temp keys are converted; one-time entries here get no pwd id.
     */
    public List getUsersForQuery(String uuid, List tempKeyList, BluetoothBean bluetoothBean, boolean isIgnoreTempKey) {
        List familyUserBeans = FamilyUserDao.getInstance().getFamilyUsers(uuid);
        LogUtils.logDebug(R.string.logger_pwd_permission_query_family_database, familyUserBeans != null ? familyUserBeans.size() : 0);
        LogUtils.logDebug(R.string.logger_pwd_permission_query_guest_database, tempKeyList != null ? tempKeyList.size() : 0);
        List userBeans = new ArrayList();

        if (bluetoothBean.isSupportSingleDoorCode()) {
            if (!isIgnoreTempKey) {
                List oneTimePwdList = OneTimePwdDao.getInstance().getOneTimePwds(uuid);
                Iterator iterator = oneTimePwdList.iterator();
                while (iterator.hasNext()) {
                    OneTimePwdBean oneTimePwdBean = (OneTimePwdBean) iterator.next();
                    if (oneTimePwdBean == null) {
                        continue;
                    }
                    if (oneTimePwdBean.isExpired()) {
                        oneTimePwdBean.setOneTimeStatus(3);
                    }
                    UserBean userBean = new UserBean();
                    userBean.setId(oneTimePwdBean.getId());
                    userBean.setTag(4);
                    userBean.setUserName(oneTimePwdBean.getName());
                    userBean.setPassword(oneTimePwdBean.getPassword());
                    userBean.setDevId(oneTimePwdBean.getUuid());
                    userBean.setBeginDate(oneTimePwdBean.getBeginDate());
                    userBean.setEndDate(oneTimePwdBean.getEndDate());
                    userBean.setOldtk(oneTimePwdBean.getOldtk());
                    userBean.setTimeZone(oneTimePwdBean.getTimeZone());
                    userBean.setPwdStatus(oneTimePwdBean.getOneTimeStatus());
                    userBean.setByLongTerm(oneTimePwdBean.isByLongTerm());
                    userBean.setAppKey(oneTimePwdBean.isAppKey());
                    userBeans.add(userBean);
                }
            }
        }


        if (familyUserBeans != null && familyUserBeans.size() > 0) {
            if (!isIgnoreTempKey) {
                this.addFamilyUserBeans(bluetoothBean, familyUserBeans, userBeans);
            }
        }
        List tempUserBeanList = this.toUserBeans(bluetoothBean, tempKeyList);
        userBeans.addAll(tempUserBeanList);
        return userBeans;
    }

    /**
     * User list built from the lock's stored state: one-time passwords flagged by-long-term, when
     * the lock supports a single door code, followed by the temp users TempUserDao returns for
     * this lock. A null lock skips the one-time part but is still passed to the DAO and the
     * converter.
     */
    public List getUserBeansForLock(BluetoothBean bluetoothBean) {
        List tempUserBeans = TempUserDao.getInstance().getTempUsersForLock(bluetoothBean);
        List userBeans = new ArrayList();

        if (bluetoothBean != null && bluetoothBean.isSupportSingleDoorCode()) {
            List oneTimePwdList = OneTimePwdDao.getInstance().getOneTimePwds(bluetoothBean.getUuid());
            Iterator iterator = oneTimePwdList.iterator();
            while (iterator.hasNext()) {
                OneTimePwdBean oneTimePwdBean = (OneTimePwdBean) iterator.next();
                // Only by-long-term one-time passwords are listed; all others are skipped.
                if (!oneTimePwdBean.isByLongTerm()){
                    continue;
                }
                if (oneTimePwdBean.isExpired()) {
                    oneTimePwdBean.setOneTimeStatus(3);
                }
                UserBean userBean = new UserBean();
                userBean.setId(oneTimePwdBean.getId());
                userBean.setTag(4);
                userBean.setUserName(oneTimePwdBean.getName());
                userBean.setPassword(oneTimePwdBean.getPassword());
                userBean.setDevId(oneTimePwdBean.getUuid());
                userBean.setBeginDate(oneTimePwdBean.getBeginDate());
                userBean.setEndDate(oneTimePwdBean.getEndDate());
                userBean.setOldtk(oneTimePwdBean.getOldtk());
                userBean.setTimeZone(oneTimePwdBean.getTimeZone());
                userBean.setPwdStatus(oneTimePwdBean.getOneTimeStatus());
                userBean.setByLongTerm(oneTimePwdBean.isByLongTerm());
                userBean.setAppKey(oneTimePwdBean.isAppKey());
                userBeans.add(userBean);
            }
        }

        List tempUserBeanList = this.toUserBeans(bluetoothBean, tempUserBeans);
        userBeans.addAll(tempUserBeanList);
        return userBeans;
    }

    /**
     * Filters getUserBeansForLock to entries that are not app keys; gives null when the lock has
     * no users at all, but an empty list when every user is an app key.
     */
    public List getNonAppKeyUsers(BluetoothBean bluetoothBean) {
        List userBeans = getUserBeansForLock(bluetoothBean);
        if (userBeans == null || userBeans.size() <= 0)
            return null;
        List keyBeans = new ArrayList();
        Iterator iterator = userBeans.iterator();

        while (iterator.hasNext()) {
            UserBean userBean = (UserBean) iterator.next();
            if (!userBean.isAppKey()) {
                keyBeans.add(userBean);
            }
        }

        return keyBeans;
    }

    /**
     * Counterpart of getNonAppKeyUsers that keeps only app-key entries, with the same
     * null-versus-empty behaviour.
     */
    public List getAppKeyUsers(BluetoothBean bluetoothBean) {
        List userBeans = this.getUserBeansForLock(bluetoothBean);
        if (userBeans != null && userBeans.size() > 0) {
            List keyBeans = new ArrayList();
            Iterator iterator = userBeans.iterator();

            while (iterator.hasNext()) {
                UserBean userBean = (UserBean) iterator.next();
                if (userBean.isAppKey()) {
                    keyBeans.add(userBean);
                }
            }

            return keyBeans;
        } else {
            return null;
        }
    }

    /**
     * Never null: a null or empty family list gives an empty list.
     */
    public List<UserBean> getFamilyUserBeans(BluetoothBean bluetoothBean, List familyUserBeans) {
        ArrayList<UserBean> userBeans = new ArrayList<>();
        if (familyUserBeans != null && familyUserBeans.size() > 0) {
            this.addFamilyUserBeans(bluetoothBean, familyUserBeans, userBeans);
        }

        return userBeans;
    }

    /**
     * Returns the temp users that count as no longer valid: those not recurring weekly whose
     * status is 2, 3 or 4, or whose begin and end dates fail TimeUtils.checkValidDate in their
     * time zone. Weekly recurring users are never returned.
     */
    public List filterInvalidTempUsers(List tempUsers) {
        List invalidTempUserBeanList = new ArrayList();
        Iterator tempUserIterator = tempUsers.iterator();
        while (tempUserIterator.hasNext()) {
            TempUserBean tempUserBean = (TempUserBean) tempUserIterator.next();
            String beginDate = tempUserBean.getBeginDate();
            String endDate = tempUserBean.getEndDate();
            if (!tempUserBean.isWeekRecurring() && (tempUserBean.getPwdStatus() == 2 || tempUserBean.getPwdStatus() == 3 || tempUserBean.getPwdStatus() == 4 || !TimeUtils.checkValidDate(beginDate, endDate, tempUserBean.getTimeZone()))) {
                invalidTempUserBeanList.add(tempUserBean);
            }
        }
        return invalidTempUserBeanList;
    }

    /**
     * Converts the temp users picked by filterInvalidTempUsers into UserBeans, latest end date
     * first. End dates are parsed as longs, so they must be numeric: ends "200" and "100" come out
     * in that order.
     */
    public final List sortTempUsers(BluetoothBean bluetoothBean, List tempUsers) {
        if (bluetoothBean == null && tempUsers == null || tempUsers.size() == 0) {
            return null;
        }

        List<TempUserBean> filteredTempUsers = this.filterInvalidTempUsers(tempUsers);
        // Latest end date first
        Collections.sort(filteredTempUsers, (first, second) -> {
            return Long.compare(Long.parseLong(second.getEndDate()), Long.parseLong(first.getEndDate()));
        });
        return this.toUserBeans(bluetoothBean, filteredTempUsers);
    }

    /**
     * Single-user form of addFamilyUserBeans, except that the pwd id comes from the generated
     * family key and the profile and NotBackupName flags are not copied.
     */
    public UserBean toUserBean(BluetoothBean bluetoothBean, FamilyUserBean familyUserBean) {
        UserBean userBean = new UserBean();
        userBean.setId(familyUserBean.getId());
        userBean.setTag(1);
        userBean.setUserName(familyUserBean.getName());
        userBean.setPassword(familyUserBean.getPassword());
        TempKey tempKey = KeyFactory.createFamilyKey(bluetoothBean, familyUserBean);
        userBean.setPwId(tempKey.getPwdid());
        userBean.setTempKey(tempKey.getJsonString());
        userBean.setDevId(familyUserBean.getUuid());
        userBean.setBeginDate(familyUserBean.getBeginDate());
        userBean.setEndDate(familyUserBean.getEndDate());
        userBean.setOldtk(familyUserBean.getOldtk());
        userBean.setShareStatus(familyUserBean.getShareStatus());
        userBean.setAppKey(familyUserBean.isAppKey());
        userBean.seteType(familyUserBean.geteType());
        return userBean;
    }

    /**
     * Converts each temp user with TempUserBean.toUserBean in list order; a null or empty list
     * gives an empty list.
     */
    public final List toUserBeans(BluetoothBean bluetoothBean, List tempUserBeans) {
        List userBeans = new ArrayList();
        if (tempUserBeans != null && tempUserBeans.size() > 0) {
            Iterator iterator = tempUserBeans.iterator();

            while (iterator.hasNext()) {
                TempUserBean tempUserBean = (TempUserBean) iterator.next();
                UserBean userBean = TempUserBean.toUserBean(tempUserBean, bluetoothBean);
                userBeans.add(userBean);
            }
        }
        return userBeans;
    }

    /**
     * Same conversion as toUserBeans with the arguments in the other order.
     */
    public List toUserBeanList(List tempUserBeans, BluetoothBean bluetoothBean) {
        List userBeans = new ArrayList();
        if (tempUserBeans != null && tempUserBeans.size() > 0) {
            Iterator iterator = tempUserBeans.iterator();

            while (iterator.hasNext()) {
                TempUserBean tempUserBean = (TempUserBean) iterator.next();
                userBeans.add(TempUserBean.toUserBean(tempUserBean, bluetoothBean));
            }
        }
        return userBeans;
    }

    /**
     * Reverse conversion through UserBean.toTempUserBean; a null or empty list gives an empty
     * list.
     */
    public List toTempUserBeans(List userBeans) {
        List tempUserBeans = new ArrayList();
        if (userBeans != null && userBeans.size() > 0) {
            Iterator iterator = userBeans.iterator();

            while (iterator.hasNext()) {
                UserBean userBean = (UserBean) iterator.next();
                tempUserBeans.add(UserBean.toTempUserBean(userBean));
            }
        }
        return tempUserBeans;
    }

    /**
     * Builds a tag 2 UserBean for a temp user. The UserBean keeps the stored begin and end
     * strings, copied first; the TempUserBean itself is then changed in place to
     * TimeUtils.toLockDate values divided by 1000 before the key JSON is built from it. Calling
     * this twice on the same TempUserBean converts its dates twice, and both dates must be numeric
     * text.
     */
    public UserBean toTempUserUserBean(BluetoothBean bluetoothBean, TempUserBean temptUserBean) {
        UserBean userBean = new UserBean();
        userBean.setId(temptUserBean.getId());
        userBean.setTag(2);
        userBean.setUserName(temptUserBean.getName());
        userBean.setBeginDate(temptUserBean.getBeginDate());
        userBean.setEndDate(temptUserBean.getEndDate());
        temptUserBean.setBeginDate(String.valueOf(TimeUtils.toLockDate(Long.parseLong(temptUserBean.getBeginDate()), temptUserBean.getTimeZone()) / 1000L));
        temptUserBean.setEndDate(String.valueOf(TimeUtils.toLockDate(Long.parseLong(temptUserBean.getEndDate()), temptUserBean.getTimeZone()) / 1000L));
        userBean.setTempKey(KeyFactory.createTempUserKey(bluetoothBean, temptUserBean).getJsonString());
        userBean.setDevId(temptUserBean.getUuid());
        userBean.setPassword(temptUserBean.getPassword());
        userBean.setOldtk(temptUserBean.getOldtk());
        userBean.setTimeZone(temptUserBean.getTimeZone());
        userBean.setMessage(temptUserBean.getRemark());
        userBean.setPwId(temptUserBean.getPwdid());
        userBean.setLongTerm(temptUserBean.isLongTerm());
        userBean.setWeekData(temptUserBean.getWeekBean().getWeekData());
        userBean.setAddType(temptUserBean.isAddType());
        userBean.setAppKey(temptUserBean.isAppKey());
        userBean.seteType(temptUserBean.geteType());
        return userBean;
    }

    /**
     * Long-term temp users of the lock, in DAO order; findTempUserByDate searches this list.
     */
    public List getLongTermTempUsers(BluetoothBean bluetoothBean) {
        List tempUserBeans = TempUserDao.getInstance().getAllTempUsers(bluetoothBean);
        List longTermUsers = new ArrayList();
        Iterator iterator = tempUserBeans.iterator();

        while (iterator.hasNext()) {
            TempUserBean tempUserBean = (TempUserBean) iterator.next();
            if (tempUserBean.isLongTerm()) {
                longTermUsers.add(tempUserBean);
            }
        }

        return longTermUsers;
    }

    /**
     * Temp users flagged by-long-term, which removeDeletedTempUsers checks against the lock's
     * current passwords.
     */
    public List getByLongTermTempUsers(BluetoothBean bluetoothBean) {
        List tempUserBeans = TempUserDao.getInstance().getAllTempUsers(bluetoothBean);
        List byLongTermUsers = new ArrayList();
        Iterator iterator = tempUserBeans.iterator();

        while (iterator.hasNext()) {
            TempUserBean tempUserBean = (TempUserBean) iterator.next();
            if (tempUserBean.isByLongTerm()) {
                byLongTermUsers.add(tempUserBean);
            }
        }

        return byLongTermUsers;
    }

    /**
     * Repeats generatePassword until Complexity accepts the result, each round drawing a new
     * password that is also free of conflicts.
     */
    public String generateUniquePassword(String token, BluetoothBean bluetoothBean) {
        String password = this.generatePassword(token, bluetoothBean);
        boolean isStrongPassword = Complexity.INSTANCE.isStrongPassword(password);
        return isStrongPassword ? password : this.generateUniquePassword(token, bluetoothBean);
    }

    /**
     * Draws 6 random digits until no stored password of the lock conflicts. Locks that support 100
     * passwords use the three-digit prefix rule of checkPasswordConflict, others the exact match
     * of checkPasswordConflictById; both pass true, so OMK passwords also count. The lock uuid
     * serves as the device id, and a null lock gives device id "".
     */
    public final String generatePassword(String token, BluetoothBean bluetoothBean) {
        String macAddress = "";
        if (bluetoothBean != null) {
            macAddress = bluetoothBean.getUuid();
        }
        String password = "";
        if (bluetoothBean != null && bluetoothBean.isSupport100Passwords()) {
            password = this.generatePasswordFor100(token, macAddress);
            return password;
        } else {
            password = RandomUtils.randomDigits(6);

            while (this.checkPasswordConflictById(token, macAddress, password, true)) {
                password = RandomUtils.randomDigits(6);
            }
            return password;
        }
    }

    /**
     * Prefix-rule loop for 100-password locks: with "123456" stored, any draw starting with "123"
     * is drawn again.
     */
    public final String generatePasswordFor100(String token, String macAddress) {
        String password = RandomUtils.randomDigits(6);
        while (this.checkPasswordConflict(token, macAddress, password, true)) {
            password = RandomUtils.randomDigits(6);
        }
        return password;
    }

    /**
     * Draws 6 digits until the value is absent from the access-user password list of the lock;
     * only exact equality counts.
     */
    public String generateUniqueCode(String macAddress) {
        List accessUserList = AccessUserDao.INSTANCE.getPasswords(macAddress);
        String code = RandomUtils.randomDigits(6);
        while (accessUserList.contains(code)) {
            code = RandomUtils.randomDigits(6);
        }
        return code;
    }

    /**
     * Makes the next findAccountByRoleAndId reload all accounts from UserAccountDao.
     */
    public void clearAccountCache() {
        this.cachedUserAccounts = null;
    }

    /**
     * Exact-match conflict check against the lock's own password and its stored passwords; a null
     * lock counts as a conflict.
     */
    public boolean isPasswordConflictedByLock(BluetoothBean bluetoothBean, String password, boolean isSupportLongTermlessPwd) {
        if (bluetoothBean == null) {
            return true;
        } else {
            String token = bluetoothBean.getLockPwd();
            return this.checkPasswordConflictById(token, bluetoothBean.getUuid(), password, isSupportLongTermlessPwd);
        }
    }

    /**
     * Prefix conflict check against the lock's own password and its stored passwords; a null lock
     * counts as a conflict.
     */
    public boolean isPasswordConflicted(BluetoothBean bluetoothBean, String password, boolean isLongTerm) {
        if (bluetoothBean == null) {
            return true;
        } else {
            String todenPwd = bluetoothBean.getLockPwd();
            return this.checkPasswordConflict(todenPwd, bluetoothBean.getUuid(), password, isLongTerm);
        }
    }

    // A password conflicts when any stored password starts with the same three digits
    public final boolean checkPasswordConflict(String token, String devId, String password, boolean isLongTerm) {
        // A non-empty lock password that equals the candidate is a conflict before any store is
        // read.
        if (!TextUtils.isEmpty(token) && token.equals(password)) {
            return true;
        } else {
            // The candidate needs at least three characters for this prefix. Example: "123456"
            // conflicts with a stored "123999" but not with "124000".
            String head = password.substring(0, 3);
            List familyPasswords = FamilyUserDao.getInstance().getPasswords(devId);
            List tempPasswords = TempUserDao.getInstance().getPasswords(devId);
            List omkPasswords = OMKDao.getInstance().getPasswords(devId);
            String oneTimePwdSimple = OneTimePwdDao.getInstance().getPassword(devId, "9");
            String oneTimePwdSimpleLongTerm = OneTimePwdDao.getInstance().getPassword(devId, "109");
            String oneTimePwdLongTerm = OneTimePwdDao.getInstance().getPassword(devId, "49");
            String oneTimePwdLongTerm_2 = OneTimePwdDao.getInstance().getPassword(devId, "69");
            if (familyPasswords != null && familyPasswords.size() > 0) {
                Iterator password_iterator = familyPasswords.iterator();

                while (password_iterator.hasNext()) {
                    String item = (String) password_iterator.next();
                    if (item.startsWith(head)) {
                        return true;
                    }
                }
            }

            if (tempPasswords != null && tempPasswords.size() > 0) {
                Iterator password_iterator = tempPasswords.iterator();

                while (password_iterator.hasNext()) {
                    String item = (String) password_iterator.next();
                    if (item.startsWith(head)) {
                        return true;
                    }
                }
            }

            // OMK passwords count only when isLongTerm is true.
            if (isLongTerm && omkPasswords != null && omkPasswords.size() > 0) {
                Iterator password_iterator = omkPasswords.iterator();

                while (password_iterator.hasNext()) {
                    String item = (String) password_iterator.next();
                    if (item.startsWith(head)) {
                        return true;
                    }
                }
            }
            // One-time passwords under pwd ids "9", "109", "49" and "69" are checked last; with
            // none stored there is no conflict.
            if (TextUtils.isEmpty(oneTimePwdSimple) && TextUtils.isEmpty(oneTimePwdSimpleLongTerm) && TextUtils.isEmpty(oneTimePwdLongTerm) && TextUtils.isEmpty(oneTimePwdLongTerm_2)) {
                return false;
            } else {
                return !TextUtils.isEmpty(oneTimePwdSimple) && oneTimePwdSimple.startsWith(head) || !TextUtils.isEmpty(oneTimePwdSimpleLongTerm) && oneTimePwdSimpleLongTerm.startsWith(head) || !TextUtils.isEmpty(oneTimePwdLongTerm) && oneTimePwdLongTerm.startsWith(head) || !TextUtils.isEmpty(oneTimePwdLongTerm_2) && oneTimePwdLongTerm_2.startsWith(head);
            }
        }
    }

    /**
     * Same sources and order as checkPasswordConflict, but a conflict needs the whole password to
     * be equal: "123456" conflicts only with a stored "123456".
     */
    public final boolean checkPasswordConflictById(String token, String devId, String password, boolean isLongTerm) {
        if (!TextUtils.isEmpty(token) && token.equals(password)) {
            return true;
        } else {
            List familyPasswords = FamilyUserDao.getInstance().getPasswords(devId);
            List tempPasswords = TempUserDao.getInstance().getPasswords(devId);
            List omkPasswords = OMKDao.getInstance().getPasswords(devId);
            String oneTimePwdSimple = OneTimePwdDao.getInstance().getPassword(devId, "9");
            String oneTimePwdSimpleLongTerm = OneTimePwdDao.getInstance().getPassword(devId, "109");
            String oneTimePwdLongTerm = OneTimePwdDao.getInstance().getPassword(devId, "49");
            String oneTimePwdLongTerm_2 = OneTimePwdDao.getInstance().getPassword(devId, "69");
            if (familyPasswords != null && familyPasswords.size() > 0 && familyPasswords.contains(password)) {

                return true;

            } else if (tempPasswords != null && tempPasswords.size() > 0 && tempPasswords.contains(password)) {

                return true;

            } else if (isLongTerm && omkPasswords != null && omkPasswords.size() > 0 && omkPasswords.contains(password)) {

                return true;

            } else if (TextUtils.isEmpty(oneTimePwdSimple) && TextUtils.isEmpty(oneTimePwdSimpleLongTerm) && TextUtils.isEmpty(oneTimePwdLongTerm) && TextUtils.isEmpty(oneTimePwdLongTerm_2)) {
                return false;
            } else {
                return !TextUtils.isEmpty(oneTimePwdSimple) && oneTimePwdSimple.equals(password) || !TextUtils.isEmpty(oneTimePwdSimpleLongTerm) && oneTimePwdSimpleLongTerm.equals(password) || !TextUtils.isEmpty(oneTimePwdLongTerm) && oneTimePwdLongTerm.equals(password) || !TextUtils.isEmpty(oneTimePwdLongTerm_2) && oneTimePwdLongTerm_2.equals(password);
            }
        }
    }

    /**
     * Type 1 looks up a role "F" account and any other type a role "R" account; without an account
     * name the stored sensor name from SensorDao is used, with isBackup passed on.
     */
    public String getSensorDisplayName(String uuid, int sensorType, String sensorId, boolean
            isBackup) {
        String accountName;
        if (sensorType == 1) {
            accountName = this.getAccountDisplayName(uuid, "F", sensorId);
        } else {
            accountName = this.getAccountDisplayName(uuid, "R", sensorId);
        }
        return TextUtils.isEmpty(accountName) ? SensorDao.getInstance().getSensorName(uuid, sensorType, sensorId, isBackup) : accountName;
    }

    /**
     * Account types "3", "25" and "24" are looked up among temp users with the key id, every other
     * type among family users; "" when nothing is found.
     */
    public String getUserNameByType(String accountType, String uuid, String pwdId, String keyId) {
        String uname = "";
        if ("3".equals(accountType) || "25".equals(accountType) || "24".equals(accountType)) {
            uname = TempUserDao.getInstance().getUserName(uuid, pwdId, keyId);
            if (!TextUtils.isEmpty(uname)) {
                return uname;
            }
        } else {
            uname = FamilyUserDao.getInstance().getUserName(uuid, pwdId);
            if (!TextUtils.isEmpty(uname)) {
                return uname;
            }
        }
        return "";
    }

    /**
     * First long-term temp user whose begin and end dates pass TimeUtils.checkValidDate in its
     * time zone; null for a null lock or when none does.
     */
    public TempUserBean getValidLongTermUser(BluetoothBean lockBean) {
        if (lockBean == null) {
            return null;
        }

        List tempUsers = TempUserDao.getInstance().getAllTempUsers(lockBean);
        Iterator iterator = tempUsers.iterator();
        while (iterator.hasNext()) {
            TempUserBean tempUser = (TempUserBean) iterator.next();
            if (tempUser.isLongTerm() && TimeUtils.checkValidDate(tempUser.getBeginDate(), tempUser.getEndDate(), tempUser.getTimeZone())) {
                return tempUser;
            }
        }
        return null;
    }

    // Returns the last long-term user whose validity overlaps the given range
    public TempUserBean findTempUserByDate(long beginTime, long endTime, BluetoothBean bluetoothBean) {
        List tempUsers = UserManager.getInstance().getLongTermTempUsers(bluetoothBean);
        TempUserBean tempUser = null;

        Iterator iterator = tempUsers.iterator();
        while (iterator.hasNext()) {
            TempUserBean userBean = (TempUserBean) iterator.next();
            // Both ends are converted with TimeUtils.toLockDate in the user's time zone, so the
            // arguments must use that same scale. Bounds are inclusive: a user spanning 100 to 200
            // overlaps a range from 200 to 300.
            long userBeginTime = TimeUtils.toLockDate(Long.parseLong(userBean.getBeginDate()), userBean.getTimeZone());
            long userEndTime = TimeUtils.toLockDate(Long.parseLong(userBean.getEndDate()), userBean.getTimeZone());
            if (endTime >= userBeginTime && beginTime <= userEndTime) {
                tempUser = userBean;
            }
        }
        return tempUser;
    }

    /**
     * Saves a temp user that is not long-term, through buildTempUser.
     */
    public TempUserBean createTempUser(BluetoothBean lockBean, String defaultName, LockPwdBean lockPwdBean) {
        return this.buildTempUser(lockBean, defaultName, lockPwdBean, false);
    }

    /**
     * Long-term variant; it differs only in the long-term flag and in keeping NotBackupName false
     * when the default name is used.
     */
    public TempUserBean createLongTermTempUser(BluetoothBean lockBean, String defaultName, LockPwdBean lockPwdBean) {
        return this.buildTempUser(lockBean, defaultName, lockPwdBean, true);
    }

    /**
     * Creates and saves a temp user for a password read from the lock. On a host lock, for
     * passwords not flagged by-long-term, the "P" account with the same pwd id supplies the name
     * (language-dependent order, then trimmed: first name "Sam" with empty last name gives "Sam"),
     * the OAC and doorbell permissions, and the app-key flag when its ekey type is set. Otherwise,
     * or when the trimmed name is empty, the default name is used and marked NotBackupName unless
     * the user is long-term. Returns null for a null lock or a failed save.
     */
    public TempUserBean buildTempUser(BluetoothBean lockBean, String defaultName, LockPwdBean lockPwdBean, boolean isLongTerm) {
        if (lockBean == null) {
            return null;
        } else {
            TempUserBean user = new TempUserBean();
            UserAccount userAccountBean = null;
            if (lockBean.isHost() && !lockPwdBean.isByLongTerm()) {
                userAccountBean = this.findAccountByPid(lockBean.getUuid(), lockPwdBean.getPwdId());
            }
            if (userAccountBean != null) {
                String accountName;
                if (LanguageManager.isChineseLanguage(PGApp.getContext())) {
                    accountName = userAccountBean.getLastName() + userAccountBean.getFirstName();
                } else {
                    accountName = userAccountBean.getFirstName() + "  " + userAccountBean.getLastName();
                }

                accountName = accountName.trim();
                if (!TextUtils.isEmpty(accountName)) {
                    user.setName(accountName);
                    user.setNotBackupName(false);
                } else {
                    user.setName(defaultName);
                    user.setNotBackupName(!isLongTerm);
                }
                user.setOacPermission(userAccountBean.isHasOacPermission());
                user.setHasDoorbellPermission(userAccountBean.isHasDoorbellPermission());
                if (!TextUtils.isEmpty(userAccountBean.getEkeyType())) {
                    user.setAppKey(userAccountBean.isAppKey());
                }
            } else {
                user.setName(defaultName);
                user.setNotBackupName(!isLongTerm);
            }
            user.setPwdid(lockPwdBean.getPwdId());
            user.setPassword(lockPwdBean.getPwd());
            user.setUuid(lockBean.getUuid());
            user.setMacAddrss(lockBean.getMac());
            user.setMasterCode(lockBean.getMasterCode());
            user.setTimeZone(lockBean.getTimeZone());
            user.setLockName(lockBean.getLockName());
            user.setBeginDate(String.valueOf(lockPwdBean.getBeginDate()));
            user.setEndDate(String.valueOf(lockPwdBean.getEndDate()));
            user.setLongTerm(isLongTerm);
            user.setByLongTerm(lockPwdBean.isByLongTerm());
            // The lock's week data becomes the user's WeekBean, and addType is always false for
            // users created from a lock read.
            user.setWeekBean(new WeekBean(lockPwdBean.getWeekData()));
            user.setAddType(false);
            return TempUserDao.getInstance().save(user) ? user : null;
        }
    }

    /**
     * Signed-in account's name with no separator, last then first in Chinese UI and first then
     * last otherwise: "Ann" and "Lee" give "LeeAnn" or "AnnLee". With both names empty the account
     * name is used.
     */
    public String getDefaultUserName() {
        return TextUtils.isEmpty(LockerConfig.getFirstName()) && TextUtils.isEmpty(LockerConfig.getLastName()) ? LockerConfig.getAccount() : (LanguageManager.isChineseLanguage(PGApp.getContext()) ? LockerConfig.getLastName() + LockerConfig.getFirstName() : LockerConfig.getFirstName() + LockerConfig.getLastName());
    }

    /**
     * Like getDefaultUserName but always first name then last name, whatever the language.
     */
    public String getConcatenatedName() {
        return TextUtils.isEmpty(LockerConfig.getFirstName()) && TextUtils.isEmpty(LockerConfig.getLastName()) ? LockerConfig.getAccount() : LockerConfig.getFirstName() + LockerConfig.getLastName();
    }


    /**
     * Lazily creates the shared instance on the first call; the whole method is synchronized.
     */
    public static synchronized UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }

        return instance;
    }

    /**
     * Both deletes run before the results are combined, so a password is removed from family and
     * temp users alike; returns true when either store deleted something.
     */
    public boolean deleteUserByPwd(String lockUuid, LockPwdBean lockPwdBean) {
        boolean isFamilyDeleted = FamilyUserDao.getInstance().deleteByPwdId(lockUuid, lockPwdBean.getPwdId());
        boolean isTempDeleted = TempUserDao.getInstance().deleteByPwd(lockUuid, lockPwdBean);
        return isFamilyDeleted || isTempDeleted;
    }

    /**
     * Adds a one-time password unless one with the same password is already stored for this lock,
     * then always lets OneTimePwdDao.refreshCurrent recompute which entry is current. A new entry
     * whose dates pass TimeUtils.checkStartDate is current with status 0 and the plain localized
     * name. Otherwise it gets status 3 and a numbered name, and is current only when size is 1 or
     * less.
     */
    public void saveOneTimePwd(BluetoothBean bluetoothBean, LockPwdBean lockPwdBean, int size) {
        if (bluetoothBean != null && lockPwdBean != null) {
            OneTimePwdBean oneTimeBean = OneTimePwdDao.getInstance().getByPassword(bluetoothBean.getUuid(), lockPwdBean.getPwd());
            String namePrefix = "";
            String defaultName;
            if (oneTimeBean == null) {
                defaultName = UIUtil.getString(R.string.one_time_pwd);
                OneTimePwdBean newBean = new OneTimePwdBean();
                newBean.setName(defaultName);
                newBean.setPassword(lockPwdBean.getPwd());
                newBean.setPwdid(lockPwdBean.getPwdId());
                newBean.setUuid(bluetoothBean.getUuid());
                newBean.setMacAddrss(bluetoothBean.getMac());
                newBean.setMasterCode(bluetoothBean.getMasterCode());
                newBean.setTimeZone(bluetoothBean.getTimeZone());
                newBean.setLockName(bluetoothBean.getLockName());
                newBean.setBeginDate(String.valueOf(lockPwdBean.getBeginDate()));
                newBean.setEndDate(String.valueOf(lockPwdBean.getEndDate()));
                newBean.setByLongTerm(lockPwdBean.isByLongTerm());
                if (TimeUtils.checkStartDate(String.valueOf(lockPwdBean.getBeginDate()), String.valueOf(lockPwdBean.getEndDate()), bluetoothBean.getTimeZone())) {
                    newBean.setCurrent(true);
                    newBean.setOneTimeStatus(0);
                } else {
                    newBean.setOneTimeStatus(3);
                    namePrefix = UIUtil.getString(R.string.one_time_pwd);
                    List list = OneTimePwdDao.getInstance().getByPwdId(bluetoothBean.getUuid(), lockPwdBean.getPwdId());
                    int nameIndex = list.size();
                    // Numbering follows how many entries share this pwd id, starting at 1: none
                    // stored gives a name ending in 1, two stored a name ending in 2.
                    if (nameIndex == 0) {
                        ++nameIndex;
                    }

                    namePrefix = namePrefix + " " + nameIndex;

                    // With several keys read at once a not-started entry is not marked current
                    // here; refreshCurrent below decides afterwards.
                    newBean.setCurrent(size <= 1);
                    newBean.setName(namePrefix);
                }

                OneTimePwdDao.getInstance().save(newBean);
            }

            OneTimePwdDao.getInstance().refreshCurrent(bluetoothBean.getUuid(), lockPwdBean, bluetoothBean.getTimeZone());
        }
    }

    public List getSortedValidTempUsers(BluetoothBean bluetoothBean) {
        List tempUsers = TempUserDao.getInstance().getActiveTempUsers(bluetoothBean.getUuid());
        return this.sortTempUsers(bluetoothBean, tempUsers);
    }

    public List getSortedTempUsers(BluetoothBean bluetoothBean) {
        List tempUsers = TempUserDao.getInstance().getTempUsers(bluetoothBean.getUuid());
        return this.sortTempUsers(bluetoothBean, tempUsers);
    }

    /**
     * Reconciles stored one-time passwords with those read from the lock; which pwd ids are used
     * depends on whether the lock is long-term and on simple attendance. With no keys the relevant
     * ids are deleted and the result says whether a delete happened. With one key, a by-long-term
     * key is synced to "49" or "9" and the entries under "69" or "109" are status-checked; another
     * key is synced to both ids. With several keys only status checks run, for by-long-term keys.
     * Every key is then saved through saveOneTimePwd, and any non-empty key list returns true.
     */
    public final boolean syncOneTimePwds(BluetoothBean bleBean, boolean isChanged, List allKeys) {
        if (bleBean.isLongTerm()) {
            if (allKeys.size() == 0) {
                if (bleBean.isSimpleAttendance()) {
                    isChanged = OneTimePwdDao.getInstance().deleteByPwdId(bleBean.getUuid(), "69");
                } else {
                    isChanged = OneTimePwdDao.getInstance().deleteByPwdId(bleBean.getUuid(), "109");
                }
            }
        } else if (allKeys.size() == 0) {
            boolean addSimple = false;
            boolean addSimpleLongTerm = false;
            if (bleBean.isSimpleAttendance()) {
                // Both ids are deleted in every case; the two flags only record which delete
                // removed something.
                addSimple = OneTimePwdDao.getInstance().deleteByPwdId(bleBean.getUuid(), "49");
                addSimpleLongTerm = OneTimePwdDao.getInstance().deleteByPwdId(bleBean.getUuid(), "69");
            } else {
                addSimple = OneTimePwdDao.getInstance().deleteByPwdId(bleBean.getUuid(), "9");
                addSimpleLongTerm = OneTimePwdDao.getInstance().deleteByPwdId(bleBean.getUuid(), "109");
            }

            isChanged = addSimple | addSimpleLongTerm;
        } else if (allKeys.size() == 1) {
            LockPwdBean keyBean = (LockPwdBean) allKeys.get(0);
            if (keyBean.isByLongTerm()) {
                if (bleBean.isSimpleAttendance()) {
                    isChanged = OneTimePwdDao.getInstance().syncPwd(keyBean, bleBean.getUuid(), "49");
                    this.updateOneTimePwdStatus(bleBean.getUuid(), "69", keyBean);
                } else {
                    isChanged = OneTimePwdDao.getInstance().syncPwd(keyBean, bleBean.getUuid(), "9");
                    this.updateOneTimePwdStatus(bleBean.getUuid(), "109", keyBean);
                }
            } else {
                boolean addSimple = false;
                boolean addSimpleLongTerm = false;
                if (bleBean.isSimpleAttendance()) {
                    addSimple = OneTimePwdDao.getInstance().syncPwd(keyBean, bleBean.getUuid(), "49");
                    addSimpleLongTerm = OneTimePwdDao.getInstance().syncPwd(keyBean, bleBean.getUuid(), "69");
                } else {
                    addSimple = OneTimePwdDao.getInstance().syncPwd(keyBean, bleBean.getUuid(), "9");
                    addSimpleLongTerm = OneTimePwdDao.getInstance().syncPwd(keyBean, bleBean.getUuid(), "109");
                }

                isChanged = addSimpleLongTerm | addSimple;
            }
        } else {
            Iterator iterator = allKeys.iterator();

            while (iterator.hasNext()) {
                LockPwdBean equalBean = (LockPwdBean) iterator.next();
                if (equalBean.isByLongTerm()) {
                    if (bleBean.isSimpleAttendance()) {
                        this.updateOneTimePwdStatus(bleBean.getUuid(), "69", equalBean);
                    } else {
                        this.updateOneTimePwdStatus(bleBean.getUuid(), "109", equalBean);
                    }
                }
            }
        }

        // Each key gets saveOneTimePwd with the total key count, which decides whether a
        // not-yet-started entry may be current.
        if (allKeys.size() > 0) {
            for (int i = 0; i < allKeys.size(); ++i) {
                this.saveOneTimePwd(bleBean, (LockPwdBean) allKeys.get(i), allKeys.size());
            }

            return true;
        }
        return isChanged;
    }

    /**
     * Marks stored one-time passwords under the given id that are current but no longer match the
     * key: when the begin date, end date or password (ignoring case) differ, a status of 0 or 1
     * becomes 2. The record is written back whenever it differs, even if its status was already
     * something else.
     */
    public final void updateOneTimePwdStatus(String devUuid, String simpleAccessCode, LockPwdBean keyBean) {
        List oneTimePwds = OneTimePwdDao.getInstance().getByPwdId(devUuid, simpleAccessCode);
        if (oneTimePwds != null || oneTimePwds.size() > 0) {
            Iterator iterator = oneTimePwds.iterator();

            while (iterator.hasNext()) {
                OneTimePwdBean oneTimePwd = (OneTimePwdBean) iterator.next();
                long endTime = 0L;
                long beginTime = 0L;

                try {
                    beginTime = Long.parseLong(oneTimePwd.getBeginDate());
                } catch (NumberFormatException e) {
                    // keep 0 when the stored date is not a number
                }

                try {
                    endTime = Long.parseLong(oneTimePwd.getEndDate());
                } catch (NumberFormatException e) {
                    // keep 0 when the stored date is not a number
                }

                if (oneTimePwd.isCurrent() && (keyBean.getBeginDate() != beginTime || keyBean.getEndDate() != endTime || !keyBean.getPwd().equalsIgnoreCase(oneTimePwd.getPassword()))) {
                    if (oneTimePwd.getOneTimeStatus() == 0 || oneTimePwd.getOneTimeStatus() == 1) {
                        oneTimePwd.setOneTimeStatus(2);
                    }

                    OneTimePwdDao.getInstance().updateStatus(oneTimePwd.getUuid(), oneTimePwd.getPassword(), oneTimePwd.getOneTimeStatus(), oneTimePwd.isCurrent());
                }
            }
        }
    }

    /**
     * Creates temp users for guest passwords new on the lock, then removes by-long-term users
     * whose passwords are gone. New users are named from the localized guest label and a number
     * continuing the stored guest count: with 3 stored guests, two new passwords get the numbers 4
     * and 5. Long-term passwords become long-term temp users. Returns true when anything was
     * added, else the incoming flag; the removal step does not affect it.
     */
    public final boolean addGuestPasswords(BluetoothBean bleBean, boolean isChanged, List tempUsers, List guestPwds) {
        int guestCount = TempUserDao.getInstance().getGuestUsers(bleBean.getUuid()).size();
        if (tempUsers != null && tempUsers.size() > 0) {
            String guest = UIUtil.getString(R.string.guest_member);

            for (int i = 0; i < tempUsers.size(); ++i) {
                String indexedGuest = guest + " " + (guestCount + i + 1);
                LockPwdBean keyBean = (LockPwdBean) tempUsers.get(i);
                if (keyBean.isLongTerm()) {
                    this.createLongTermTempUser(bleBean, indexedGuest, keyBean);
                } else {
                    this.createTempUser(bleBean, indexedGuest, keyBean);
                }
            }

            isChanged = true;
        }

        this.removeDeletedTempUsers(bleBean, guestPwds);
        return isChanged;
    }

    // Deletes stored by-long-term guests whose password no longer exists on the lock
    public final void removeDeletedTempUsers(BluetoothBean bleBean, List guestPwds) {
        // Only host locks have their by-long-term guests removed here.
        if (bleBean.isHost()) {
            List byLongTermUsers = getByLongTermTempUsers(bleBean);
            List deletedUsers = new ArrayList();
            nextUser:
            for (Object userItem : byLongTermUsers) {
                TempUserBean tempUser = (TempUserBean) userItem;
                try {
                    int pwdId = Integer.parseInt(tempUser.getPwdid());
                    Iterator pwdIterator = guestPwds.iterator();
                    while (pwdIterator.hasNext()) {
                        LockPwdBean pwdBean = (LockPwdBean) pwdIterator.next();
                        // Only passwords flagged by-long-term, or whose id PwdIdUtil treats as a
                        // temp id, can keep a user.
                        if (!pwdBean.isByLongTerm() && !PwdIdUtil.getInstance().isTempPwdId(bleBean, pwdBean.getIntPwdId())) {
                            continue;
                        }
                        // A user stays only when one such password has the same numeric id and the
                        // same password, ignoring case.
                        if (pwdBean.getIntPwdId() == pwdId && pwdBean.getPwd().equalsIgnoreCase(tempUser.getPassword())) {
                            continue nextUser;
                        }
                    }
                    deletedUsers.add(tempUser);
                } catch (Exception e) {
                    // users with a non-numeric pwd id are skipped
                }
            }

            if (deletedUsers.size() > 0) {
                TempUserDao.getInstance().deleteAll(deletedUsers);
            }
        }
    }

    /**
     * Reconciles the stored users of a lock with a password list just read from it. Guest
     * passwords are synced through TempUserDao only while the lock's sync-pending flag is set.
     * Then one-time passwords, new family passwords and new guest passwords are applied in that
     * order, and a new key id from the list is saved. Returns false for a null lock, otherwise
     * whether any stored data changed.
     */
    public boolean syncPasswords(List pwdBeans, BluetoothBean bluetoothBean) {
        if (bluetoothBean == null) {
            return false;
        } else {
            QueryPwdUtil queryPwdUtil = QueryPwdUtil.INSTANCE;
            String newPwdid = queryPwdUtil.findKeyId(pwdBeans);
            List guestPwds = queryPwdUtil.getNewGuestPwds(bluetoothBean, pwdBeans, bluetoothBean.getUuid());
            List oneTimePwds = queryPwdUtil.getOneTimePwds(bluetoothBean, pwdBeans);
            boolean isDirtyMoment;
            // The pending flag is cleared only when the guest sync succeeds, so a failed sync is
            // tried again on the next call.
            if (LockerConfig.isPwdSyncPending(bluetoothBean.getUuid()) && TempUserDao.getInstance().syncGuestPwds(bluetoothBean, guestPwds)) {
                LockerConfig.setPwdSyncPending(bluetoothBean.getUuid(), false);
            }
            // The one-time step starts from false; its result seeds the family and guest steps,
            // which can only turn it true.
            isDirtyMoment = this.syncOneTimePwds(bluetoothBean, false, oneTimePwds);
            List newFamilyPwds = queryPwdUtil.getNewFamilyPwds(bluetoothBean, pwdBeans, bluetoothBean.getUuid());
            List familyPwds = queryPwdUtil.getFamilyPwds(bluetoothBean, pwdBeans);
            isDirtyMoment = this.addFamilyPasswords(bluetoothBean, isDirtyMoment, newFamilyPwds, familyPwds);
            isDirtyMoment = this.addGuestPasswords(bluetoothBean, isDirtyMoment, guestPwds, queryPwdUtil.getGuestPwds(bluetoothBean, pwdBeans));
            // The key id is passed to ProviderManager and marks the result dirty only when
            // MyLockerDao reports that it changed the stored value.
            if (!TextUtils.isEmpty(newPwdid)) {
                if (MyLockerDao.getInstance().updateKeyId(bluetoothBean.getUuid(), newPwdid)) {
                    isDirtyMoment = true;
                    ProviderManager.getInstance().updateKeyId(bluetoothBean.getUuid(), newPwdid);
                }
            }

            return isDirtyMoment;
        }
    }

    /**
     * Adds one family user per new family password, numbered after the users left once
     * countUnsharedUsers has deleted shared users missing from the lock: with 2 remaining and one
     * new password the number is 3. New users get share status 2, and addFamilyUser may still
     * replace the numbered name with a backed-up account name. Returns true when any were added,
     * else the incoming flag.
     */
    public final boolean addFamilyPasswords(BluetoothBean bleBean, boolean isChanged, List newFamilyPwds, List familyPwds) {
        int familyUserCount = countUnsharedUsers(bleBean, familyPwds);
        if (newFamilyPwds != null && newFamilyPwds.size() > 0) {
            String family = UIUtil.getString(R.string.family_member);

            for (int i = 0; i < newFamilyPwds.size(); ++i) {
                String indexedName = family + " " + (familyUserCount + i + 1);
                LockPwdBean newUser = (LockPwdBean) newFamilyPwds.get(i);
                this.addFamilyUser(bleBean, indexedName, newUser.getPwd(), newUser.getPwdId(), 2);
            }

            return true;
        }

        return isChanged;
    }

    /**
     * Updates the password and pwd id of the family user stored under this lock and pwd id. Old tk
     * and share status change only when given non-empty, and share status must be integer text.
     * Returns null for a null lock, a missing user or a failed save.
     */
    public FamilyUserBean updateFamilyUser(BluetoothBean bluetoothBean, String password, String
            pwdId, String oldtk, String isShare) {
        if (bluetoothBean == null) {
            return null;
        } else {
            FamilyUserBean user = FamilyUserDao.getInstance().getFamilyUser(bluetoothBean.getUuid(), pwdId);
            if (user == null) {
                return null;
            } else {
                user.setPassword(password);
                user.setPwdid(pwdId);
                if (!TextUtils.isEmpty(oldtk)) {
                    user.setOldtk(oldtk);
                }

                if (!TextUtils.isEmpty(isShare)) {
                    user.setShareStatus(Integer.parseInt(isShare));
                }

                return FamilyUserDao.getInstance().save(user) ? user : null;
            }
        }
    }

    // Stores the logged-in account's info, houses, remote tasks and locks
    public void syncAccountInfo(AccountQueryBean queryBase, String userEmail, String accountParam) {
        String firstName = queryBase.getFn();
        String lastName = queryBase.getLn();
        String userId = queryBase.getUuid();
        String zone = queryBase.getZone();
        // Account identity is written first, because importSubAdminLock and isLockKept read the
        // account name from LockerConfig later in this sync.
        UserManager.getInstance().saveLockerConfig(userEmail, accountParam, firstName, lastName, userId, zone);
        LockerConfig.setUserPremium(queryBase.getPremium());
        LockerConfig.saveUserRole(queryBase.getRoleType());
        // A missing or non-numeric user number is only printed and does not stop the sync.
        try {
            if (queryBase.getUserInfo() != null) {
                LockerConfig.setUserNo(Integer.parseInt(queryBase.getUserInfo().getUserNo()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        UserInfoDao.INSTANCE.save(queryBase.getUserInfo());
        saveCompanyInfo(queryBase.getUserInfo());
        HouseAndRoomDao.INSTANCE.saveAll(queryBase.getHouseList());
        List<Task> remoteTaskList = RemoteTaskMapper.INSTANCE.mapListToTaskList(queryBase.getRemoteTaskList());
        TaskDao.INSTANCE.saveAll(remoteTaskList);
        List<BackupLockBean> backupLocks = queryBase.getDoorList();
        // With backup locks, stored locks the backup no longer lists are removed before the
        // import; an empty or null door list deletes every stored locker row instead, which
        // removeMissingLocks never does.
        if (backupLocks != null && backupLocks.size() > 0) {
            UserManager.getInstance().removeStaleLocks(backupLocks);
            importLocks(userEmail, backupLocks);
        } else {
            MyLockerDao.getInstance().deleteAll();
        }

        // The loop stops at the first stored lock with a non-empty aipn DID, reporting true, or
        // runs out of locks and reports false.
        if (needAnalyticsReport) {
            Iterator iterator = MyLockerDao.getInstance().getAll().iterator();

            boolean hasAipnDid;
            MyLockerBean myLockerBean;
            do {
                if (!iterator.hasNext()) {
                    hasAipnDid = false;
                    break;
                }

                myLockerBean = (MyLockerBean) iterator.next();
                hasAipnDid = true;
            } while (TextUtils.isEmpty(myLockerBean.getAipnDid()));

            AnalyticsManager.getInstance().setHasVideoLock(hasAipnDid);
            needAnalyticsReport = false;
        }
    }

    /**
     * Accepts any password on locks supporting 10 groups of 4-digit passwords. On host locks, or
     * locks whose own password has 6 or more characters, a password of 6 or more characters is
     * accepted, and a shorter or null one only while no stored temp password of the lock is
     * shorter than 6. Example: "1234" passes while every stored temp password has 6 digits and
     * fails once a stored "4321" exists. Other locks and a null lock give false.
     */
    public boolean isValidPassword(String password, BluetoothBean bluetoothBean) {
        if (bluetoothBean == null) {
            return false;
        } else if (bluetoothBean.isSupport10Group4DigitPwd()) {
            return true;
        } else if (bluetoothBean.isHost() || bluetoothBean.getLockPwd().length() >= 6) {
            if (password != null && password.length() >= 6) {
                return true;
            } else {
                List<String> tempPasswords = TempUserDao.getInstance().getPasswords(bluetoothBean.getUuid());
                for (String tempPassword : tempPasswords) {
                    if (tempPassword != null && tempPassword.length() < 6) {
                        return false;
                    }
                }
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Writes three company rows from the user info, passing 1, 2 and 3 in turn as the third
     * constructor value: the department, the P entry linked to the department id, and the role
     * with LockerConfig's role id. Nothing is written for null info.
     */
    public final void saveCompanyInfo(SInfo userInfo) {
        if (userInfo != null) {
            CompanyBean company = new CompanyBean(userInfo.getDepName(), userInfo.getDepId(), 1, 0, false);
            CompanyDao companyDao = CompanyDao.INSTANCE;
            companyDao.save(company);
            companyDao.save(new CompanyBean(userInfo.getPName(), userInfo.getPId(), 2, userInfo.getDepId(), false));
            companyDao.save(new CompanyBean(userInfo.getRoleName(), LockerConfig.getRoleId(), 3, 0, false));
        }
    }



    /** Stores the lock's current state (owned locks and shared keys alike). */
    public boolean saveLock(BluetoothBean bean) {
        return LockerManager.getInstance().saveLocker(bean);
    }

    /** How many family passwords of the lock are stored. */
    public int getFamilyPasswordCount(BluetoothBean bean) {
        // Counts family users from getFamilyUsers, while countAllUsers reads getFamilyUserList
        // instead; the list must not be null.
        return FamilyUserDao.getInstance().getFamilyUsers(bean.getUuid()).size();
    }

    /** The signed-in account's name. */
    public String getUserName() {
        return StringUtils.getFullName(LockerConfig.getFirstName(), LockerConfig.getLastName());
    }

    /** Whether the signed-in account has a house to show: in a work space, a room of the space (or of the CP account's spaces). */
    public boolean hasHome() {
        // Space mode is checked first and counts rooms of all work spaces; a work-space role
        // outside space mode counts only rooms of the space id in LockerConfig; otherwise any
        // stored house counts.
        if (WorkSpaceUtil.isSpaceMode()) return !WorkSpacesRoomDao.getWorkSpacesRoom().isEmpty();
        if (WorkSpaceUtil.isWorkSpaceRole()) return !WorkSpacesRoomDao.getWorkSpacesRoom(LockerConfig.getSpaceId()).isEmpty();
        return !HouseDao.INSTANCE.getAllHouses().isEmpty();
    }

    /** Whether one of the account's houses already has this name (ignoring case and surrounding blanks). */
    public boolean hasHouseName(String name) {
        // An empty or null name never matches, and houses with a null name are skipped.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        for (HouseBean house : HouseDao.INSTANCE.getAllHouses()) {
            if (house.getName() != null && house.getName().trim().equalsIgnoreCase(name.trim())) {
                return true;
            }
        }
        return false;
    }
}
