/*
 * Builds and migrates the app's local SQLite schema, one table or column batch per method.
 * onCreate makes the base tables, then calls upgradeFromVersion with 21, so a fresh database runs
 * through the same later steps as an upgraded one. onUpgrade picks a fixed sequence of steps for
 * stored versions 1 to 20, each ending in upgradeFromVersion(21), and sends any later version
 * straight to upgradeFromVersion, whose switch falls through from the stored version to the newest
 * step. Steps must run in this order, because many ALTER TABLE statements add columns to tables
 * that earlier steps created.
 */
package com.pg.smartlocker.data.cache.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pg.common.util.LogUtils;

/**
 * Holds no state of its own: every step works only on the SQLiteDatabase it is handed, and
 * SQLiteOpenHelper decides which of onCreate or onUpgrade runs by comparing the database's stored
 * version with 64.
 */
public class PinDBHelper extends SQLiteOpenHelper {

    /**
     * Schema version 64 is what the helper stores after a successful onCreate or onUpgrade; a
     * stored 0 leads to onCreate, 1 to 63 to onUpgrade, and a higher value to onDowngrade, which
     * SQLiteOpenHelper makes throw by default. The null factory means the default cursor type.
     */
    public PinDBHelper(Context context) {
        super(context, "quarinor_db", null, 64);
    }

    /**
     * Adds four columns to MyLockerList with no try block, so if any of them already exists the
     * SQLiteException leaves this method and the rest are not added. SQLite gives any declared
     * type containing INT integer affinity, so the two INGTER columns store numbers like the
     * INTEGER ones.
     */
    public final void addOracRfidColumns(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN rfid TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN rfType INGTER;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN hmc TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN isBindRFSensor INGTER;");
    }

    /**
     * Plain CREATE TABLE without IF NOT EXISTS, so it throws when access_user already exists;
     * within this class it runs only through createOracTablesBatch at case 41. Later steps widen
     * this table: alarm columns at 45, number_of_face_id at 55, permission columns at 56 and 61,
     * and medium_role, type, timeType and pwType at 62.
     */
    public final void createOracAccessUserTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE access_user(id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT ,pwd_id INTEGER, user_id INTEGER, admin_user_id INTEGER, role INTEGER, name TEXT ,passcode TEXT ,user_type INTEGER, profile TEXT ,number_of_fp INTEGER ,number_of_rfid INTEGER ,multiple_verification INTEGER ,start_date INTEGER ,end_date INTEGER ,token TEXT ,week_date INTEGER ,state INTEGER ,upload INTEGER ,create_time INTEGER, medium_id INTEGER, department_id TEXT, department_name TEXT, position_id TEXT, position_name TEXT, user_email TEXT, e_badge TEXT ,e_badge_id INTEGER, email TEXT );");
    }

    /**
     * Used by onUpgrade only for stored versions 8 to 12. Paths from versions 1 to 7 create the
     * omk tables with createOracOmkTables, whose definitions already contain byLongTerm, so they
     * never call this; calling it on such tables throws a duplicate-column error.
     */
    public final void upgradeOmkTablesByLongTerm(SQLiteDatabase sQLiteDatabase) {
        addOracByLongTermToOmkTables(sQLiteDatabase);
    }

    /**
     * All five steps share one try, so the first failure skips everything after it: if
     * MyLockerList already has clientId, neither the energy_saving_schedule nor the welcome_mode
     * table is created by this call. The caught exception is only printed, so the upgrade still
     * goes on to case 56.
     */
    public final void addOracPowerSavingAndScheduleTables(SQLiteDatabase sQLiteDatabase) {
        try {
            addOracClientIdAndPowerSavingToLockerList(sQLiteDatabase);
            addOracImmediateTempColumnsToTempLocker(sQLiteDatabase);
            addOracFaceIdCountToAccessUser(sQLiteDatabase);
            createOracEnergySavingScheduleTable(sQLiteDatabase);
            createOracWelcomeModeTable(sQLiteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from addOracHubColumns for stored versions 1 to 12; createOracMyLockerListTable
     * already declares remote_control, so onCreate never runs this.
     */
    public final void addOracRemoteControlColumn(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN remote_control INTEGER;");
    }

    /**
     * account_role uses an autoincrement id, so rows are never keyed by role text and the same
     * role may appear for several user_email values.
     */
    public final void createOracAccountRoleTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE account_role(id INTEGER PRIMARY KEY AUTOINCREMENT, account_role TEXT, name TEXT, is_host INTEGER, user_email TEXT );");
    }

    /**
     * Reached from onUpgrade for stored versions 3 to 12. Versions 1 and 2 build Sensor fresh
     * through createOracSensorAndOneTimePwdTables, whose definition already has byLongTerm, so
     * those paths leave this out.
     */
    public final void upgradeSensorByLongTerm(SQLiteDatabase sQLiteDatabase) {
        addOracByLongTermToSensor(sQLiteDatabase);
    }

    /**
     * The two helpers each catch their own exceptions, so a temp-locker permission column that
     * already exists does not stop the access_user doorbell columns from being added. Runs at case
     * 56 of upgradeFromVersion.
     */
    public final void addOracPermissionColumns(SQLiteDatabase sQLiteDatabase) {
        addOracPermissionToTempLocker(sQLiteDatabase);
        addOracDoorbellPermissionColumns(sQLiteDatabase);
    }

    /**
     * Seven MyLockerList columns in one unguarded batch, reached from createOracTablesBatch at
     * case 41; a duplicate column throws out of the whole migration, leaving the rest of the batch
     * unapplied.
     */
    public final void addOracUserAdminColumnsToLocker(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN user_id INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN admin_id INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN status TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN user_index INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN isSubAdmin INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN eBadgeRandomNmber TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN multiple_verification INTEGER;");
    }

    /**
     * tm INTEGER PRIMARY KEY makes tm the rowid alias, so two check-ins with the same tm cannot
     * coexist here. IF NOT EXISTS makes the call a no-op on an existing table, and callers then
     * run rebuildOracCheckInHistoryTable, which drops this key.
     */
    public final void createOracCheckInHistoryTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS checkInHistory(tm INTEGER PRIMARY KEY, name TEXT, uuid TEXT, pwid TEXT, tpt TEXT, userEmail TEXT );");
    }

    /**
     * createOracOacTable uses IF NOT EXISTS, so this wrapper leaves an existing oac table and its
     * rows untouched.
     */
    public final void upgradeOacTable(SQLiteDatabase sQLiteDatabase) {
        createOracOacTable(sQLiteDatabase);
    }

    /**
     * Alters order_table, which case 46 creates; this runs at case 57. pmcId has DEFAULT 0, so
     * existing orders read 0 rather than NULL. One try covers all three, so if pmcId already
     * exists, pmcName and buildingName are skipped and only the log line records it.
     */
    public final void addPmcid(SQLiteDatabase sQLiteDatabase) {
        try {
            sQLiteDatabase.execSQL("ALTER TABLE order_table add COLUMN pmcId  INTEGER DEFAULT 0 ;");
            sQLiteDatabase.execSQL("ALTER TABLE order_table add COLUMN pmcName TEXT ;");
            sQLiteDatabase.execSQL("ALTER TABLE order_table add COLUMN buildingName TEXT ;");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logDebug("alertOrderTableVersion58: " + e.getMessage());
        }
    }

    /**
     * createOracOmkUserTable already declares oacType, startDate and endDate, so within this class
     * only the onUpgrade paths for stored versions 8 to 13 call this, where omk_user_table is not
     * built fresh.
     */
    public final void addOracOmkUserDateColumns(SQLiteDatabase sQLiteDatabase) {
        addOracOacTypeToOmkUser(sQLiteDatabase);
        addOracStartDateToOmkUser(sQLiteDatabase);
        addOracEndDateToOmkUser(sQLiteDatabase);
    }

    /**
     * Cases 58, 59 and 60 each call this, so from stored version 58 it runs three times. On the
     * second and third runs the first ALTER throws because isSupportVideo exists; the catch then
     * skips the MyTempLockerList ALTER for that run. The table creations sit in a separate try,
     * and their IF NOT EXISTS makes the repeats no-ops. DEFAULT 1 means existing locker rows read
     * 1.
     */
    public final void addIsSupportVideoAndOrderLockSetting(SQLiteDatabase sQLiteDatabase) {
        try {
            sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN isSupportVideo  INTEGER DEFAULT 1 ;");
            sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN isSupportVideo  INTEGER DEFAULT 1 ;");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            createOrderLockSettingConfigTable(sQLiteDatabase);
            createOrderWelcomeModeConfigsTable(sQLiteDatabase);
            createOrderLockSettingTable(sQLiteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both columns are already in createOracMyTempLockerListTable; this runs through
     * addOracAesKeyAndRecordPassword on onUpgrade paths from versions 1 to 13 only.
     */
    public final void addOracAesKeyAndLongTermToTempLocker(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN aesKey TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add Column byLongTerm  INTEGER");
    }

    /**
     * id is a TEXT primary key, so inserting a second row with the same id fails instead of
     * creating a new one. Created at case 29; case 31 adds sensor_no.
     */
    public final void createOracCopyAccessTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE copy_access(id TEXT PRIMARY KEY, task_id TEXT ,access_type INTEGER ,type_name TEXT ,access_id TEXT ,target_id TEXT, target_type INTEGER, access_status INTEGER ,create_time INTEGER, user_name TEXT, file_path TEXT, userEmail TEXT );");
    }

    /**
     * Runs for stored versions 3 to 13. Versions 1 and 2 create OneTimePwd through
     * createOracOneTimePwdTable, which already has isLongTerm.
     */
    public final void addOracOneTimePwdIsLongTerm(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE OneTimePwd add COLUMN isLongTerm INTEGER;");
    }

    /**
     * Both ALTERs are unguarded; if FamilyUserList already has shareStatus, the exception skips
     * the MyTempLockerList lockType column as well. Used on onUpgrade paths from versions 1 to 5.
     */
    public final void addOracShareStatusAndLockType(SQLiteDatabase sQLiteDatabase) {
        addOracShareStatusToFamilyUser(sQLiteDatabase);
        addOracLockTypeToTempLocker(sQLiteDatabase);
    }

    public final void addOracLockTypeToTempLocker(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN lockType TEXT;");
    }

    /**
     * Runs the temp-locker columns first and the OpenLockerRecordList password column second; a
     * failure in the first stops the second.
     */
    public final void addOracAesKeyAndRecordPassword(SQLiteDatabase sQLiteDatabase) {
        addOracAesKeyAndLongTermToTempLocker(sQLiteDatabase);
        addOracPasswordToOpenRecord(sQLiteDatabase);
    }

    /**
     * Runs at case 61 of upgradeFromVersion. Each of the three helpers catches its own exception,
     * so a column already present in push_message or access_user does not stop the TempUserList
     * columns.
     */
    public final void execVersion60(SQLiteDatabase sQLiteDatabase) {
        LogUtils.logDebug("execVersion60");
        addOracCategoryToPush(sQLiteDatabase);
        addOracAccessUserLogPermission(sQLiteDatabase);
        addOracFamilyOrTempUserLogPermission(sQLiteDatabase);
    }

    public final void addOracFirstShowRemarkToTempLocker(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN firstShowRemark TEXT;");
    }

    /**
     * type defaults to 0, but companyNo and name are NOT NULL with no default, so an insert that
     * omits either fails.
     */
    public final void createOracCompanyTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE company(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT , type INTEGER NOT NULL DEFAULT 0,companyNo TEXT NOT NULL ,name TEXT NOT NULL ,parentNo TEXT, userEmail TEXT );");
    }

    /**
     * Unguarded: if MyLockerList already has position, the MyTempLockerList column is not added
     * either. createOracMyTempLockerListTable already has position, so onCreate does not use this.
     */
    public final void addOracPositionColumns(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN position INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN position INTEGER;");
    }

    /**
     * Guarded on its own, so at case 61 an existing lockLogPermission column only prints a stack
     * trace and execVersion60 continues.
     */
    public final void addOracAccessUserLogPermission(SQLiteDatabase sQLiteDatabase) {
        try {
            sQLiteDatabase.execSQL("ALTER TABLE access_user add COLUMN lockLogPermission  TEXT;");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * department rows are keyed by an autoincrement id; department_id is a plain column, so
     * repeated ids are allowed.
     */
    public final void createOracDepartmentTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE department(id INTEGER PRIMARY KEY AUTOINCREMENT, department_id INTEGER, name TEXT, create_time INTEGER, user_email TEXT );");
    }

    /**
     * Runs for stored versions 1 to 15; createOracMyTempLockerListTable already includes
     * BACKUP_NAME.
     */
    public final void addOracBackupNameToTempLocker(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN BACKUP_NAME INTEGER;");
    }

    /**
     * push_message is created at case 30; this column is added at case 61 through execVersion60.
     */
    public final void addOracCategoryToPush(SQLiteDatabase sQLiteDatabase) {
        try {
            sQLiteDatabase.execSQL("ALTER TABLE push_message add COLUMN category  TEXT;");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Eight ALTERs over three tables with no try, so the first existing column ends the method and
     * the remaining columns stay unadded. createOracTempUserListTable already has pwdStatus and
     * backup_name, which is why onCreate does not call this.
     */
    public final void addOracLockerSettingsAndBackupName(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN autoLockTime INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN audio INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN pinCrazy INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN serialNum TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN salesChnl TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE TempUserList add COLUMN pwdStatus INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE TempUserList add COLUMN backup_name INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE FamilyUserList add COLUMN backup_name INTEGER;");
    }

    /**
     * Both columns share one try: if hasLogPermission already exists, hasSettingsPermission is not
     * added by this call.
     */
    public final void addOracFamilyOrTempUserLogPermission(SQLiteDatabase sQLiteDatabase) {
        try {
            sQLiteDatabase.execSQL("ALTER TABLE TempUserList add COLUMN hasLogPermission INTEGER;");
            sQLiteDatabase.execSQL("ALTER TABLE TempUserList add COLUMN hasSettingsPermission INTEGER;");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One of the five userEmail columns that addOracUserEmailColumns adds for stored versions 1 to
     * 4.
     */
    public final void addOracUserEmailToTempLocker(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN userEmail TEXT;");
    }

    /**
     * Every column except created_date, update_date and user_email is NOT NULL with no default, so
     * an insert must supply all of them. welcome_mode uses the identical column layout.
     */
    public final void createOracEnergySavingScheduleTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS energy_saving_schedule(id INTEGER PRIMARY KEY NOT NULL , user_id INTEGER NOT NULL , number INTEGER NOT NULL , device_id TEXT NOT NULL , sync_flag INTEGER NOT NULL , ip_switch INTEGER NOT NULL , begin_hour INTEGER NOT NULL , begin_minute INTEGER NOT NULL , end_hour INTEGER NOT NULL , end_minute INTEGER NOT NULL , week INTEGER NOT NULL , created_date INTEGER , update_date INTEGER , user_email TEXT );");
    }

    /**
     * Nine ALTERs across five tables; only the user_account pair is guarded, since a freshly
     * created user_account already has both columns. The DEFAULTs give existing rows set values: an
     * old TempUserList row reads weekData 0 and addType 1 after this runs. Called from onUpgrade
     * for stored versions 1 to 17.
     */
    public final void addOracOacPermissionColumns(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN adminCheckinData TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE TempUserList add COLUMN hasOacPermissionAdmin INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN hasOacPermissionAdmin INTEGER;");
        try {
            sQLiteDatabase.execSQL("ALTER TABLE user_account add COLUMN isLongTerm INTEGER DEFAULT 0;");
            sQLiteDatabase.execSQL("ALTER TABLE user_account add COLUMN hasOacPermission INTEGER DEFAULT 0;");
        } catch (Exception e) {
            e.printStackTrace();
        }
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN weekData INTEGER DEFAULT 0;");
        sQLiteDatabase.execSQL("ALTER TABLE TempUserList add COLUMN weekData INTEGER DEFAULT 0;");
        sQLiteDatabase.execSQL("ALTER TABLE TempUserList add COLUMN addType INTEGER DEFAULT 1;");
        sQLiteDatabase.execSQL("ALTER TABLE OpenLockerRecordList add COLUMN unLockBackId INTEGER DEFAULT 0;");
    }

    /**
     * Runs at case 62. Each ALTER has its own try, so a column that already exists only skips
     * itself; the remaining columns, including timeZoneId on both locker tables, are still added.
     */
    public final void execVersion61(SQLiteDatabase sQLiteDatabase) {
        LogUtils.logDebug("execVersion61");
        try {
            sQLiteDatabase.execSQL("ALTER TABLE access_user add COLUMN medium_role  TEXT;");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logDebug("execVersion61: " + e.getMessage());
        }
        try {
            sQLiteDatabase.execSQL("ALTER TABLE access_user add COLUMN type  TEXT;");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logDebug("execVersion61: " + e.getMessage());
        }
        try {
            sQLiteDatabase.execSQL("ALTER TABLE access_user add COLUMN timeType  TEXT;");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logDebug("execVersion61: " + e.getMessage());
        }
        try {
            sQLiteDatabase.execSQL("ALTER TABLE access_user add COLUMN pwType  TEXT;");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN timeZoneId  TEXT;");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN timeZoneId  TEXT;");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fourteen temp-locker columns in one unguarded batch, reached at case 42 through
     * upgradeTempLockerHubColumns.
     */
    public final void addOracHubAndIotColumnsToTempLocker(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN hubId TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN remote_control INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN productKey TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN deviceName TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN deviceSecret TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN iothost TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN rfType INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN rfid TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN hmc TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN isBindRFSensor INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN hub_version TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN isSupportBindingHub INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN tp TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN extendTp TEXT;");
    }

    /**
     * The composite key (timeMillis, uuid) lets two locks record events at the same millisecond,
     * while a second event for the same lock and millisecond conflicts. No IF NOT EXISTS: onCreate
     * and addOracAipnAndEventStream each create it once on their own paths. Case 33 adds
     * eventFlag.
     */
    public final void createOracEventStreamTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE eventStream(timeMillis INTEGER , uuid TEXT ,userEmail TEXT ,year INTEGER , month INTEGER , day INTEGER , wday INTEGER , HOUR INTEGER , minute INTEGER , second INTEGER , event INTEGER , status INTEGER , fileTime INTEGER , camIndex INTEGER , filePath INTEGER , devName TEXT , downloadStatus INTEGER , fileAllSize INTEGER , eventFileDownLoadSize INTEGER , eventFileDownloadPath TEXT , PRIMARY KEY ( timeMillis , uuid));");
    }

    /**
     * createOracFeedbackTable uses IF NOT EXISTS, so an existing feedback table is left as it is.
     */
    public final void upgradeFeedbackTable(SQLiteDatabase sQLiteDatabase) {
        createOracFeedbackTable(sQLiteDatabase);
    }

    /**
     * Runs at case 63, the last step before the switch breaks; a failure here is printed and
     * execVersion63 still follows.
     */
    public final void addOracTempUserRole(SQLiteDatabase sQLiteDatabase) {
        try {
            sQLiteDatabase.execSQL("ALTER TABLE TempUserList add COLUMN role  TEXT;");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called inside addOracOacPermissionAndPayment's try, so an exception here skips the pc_status
     * column that follows it.
     */
    public final void addOracPaymentColumnsToTempLocker(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN isPay INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN productId INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN subAdminActive INTEGER;");
    }

    /**
     * Used only by the onUpgrade path from version 1; later paths start with tables that already
     * have updateState.
     */
    public final void upgradeOpenRecordUpdateState(SQLiteDatabase sQLiteDatabase) {
        addOracUpdateStateToOpenRecord(sQLiteDatabase);
    }

    /**
     * upgradeFromVersion runs this after its switch for every stored version from 21 to 64, so it
     * is the one step every such path runs, including an unchanged version 64. IF NOT EXISTS plus
     * the catch mean a second run leaves an existing seam_device table untouched.
     */
    public final void execVersion63(SQLiteDatabase sQLiteDatabase) {
        try {
            createOracSeamDeviceTable(sQLiteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logDebug("execVersion63: " + e.getMessage());
        }
    }

    /**
     * Unguarded pair; called inside addOracPowerSavingAndScheduleTables, whose catch stops the
     * later table creations if this throws.
     */
    public final void addOracImmediateTempColumnsToTempLocker(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN clientId TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN powerSavingModel INTEGER;");
    }

    /**
     * Already contains shareStatus, profile and backup_name, so onCreate skips the ALTER steps for
     * those columns on FamilyUserList.
     */
    public final void createOracFamilyUserListTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE FamilyUserList(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, beginDate TEXT, endDate TEXT, uuid TEXT, password TEXT, pwdid INTEGER, macAddrss TEXT, timeZone TEXT, masterCode TEXT, oldtk TEXT, lockname TEXT, userEmail TEXT, shareStatus TEXT, profile TEXT, backup_name INTEGER );");
    }

    /**
     * createOracOacTable already has these five columns, so only onUpgrade paths from versions 14
     * to 19 add them.
     */
    public final void addOracOneTimeArrayColumnsToOac(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE oac add COLUMN oneTimeArrayA TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE oac add COLUMN oneTimeArrayB TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE oac add COLUMN oneTimeArrayC TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE oac add COLUMN oneTimeC INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE oac add COLUMN lastShortOneTimeIndex INTEGER;");
    }

    /**
     * Creates checkInHistory only if missing; onCreate and the onUpgrade paths from versions 1 to
     * 6 follow it with a rebuild that removes the primary key on tm.
     */
    public final void upgradeCheckInHistoryTable(SQLiteDatabase sQLiteDatabase) {
        createOracCheckInHistoryTable(sQLiteDatabase);
    }

    /**
     * DEFAULT 0 makes existing temp-locker rows read permission 0. The catch logs and returns, so
     * addOracPermissionColumns still goes on to the access_user columns.
     */
    public final void addOracPermissionToTempLocker(SQLiteDatabase sQLiteDatabase) {
        try {
            sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN permission  INTEGER DEFAULT 0 ;");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logDebug("alertMyTempLockerListTableVersion57: " + e.getMessage());
        }
    }

    /**
     * All columns except user_email are NOT NULL, so every preview row must name its feedback_id,
     * type, url and create_time.
     */
    public final void createOracFeedbackMediaPreviewTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS feedback_media_preview(id TEXT PRIMARY KEY NOT NULL , feedback_id TEXT NOT NULL , type INTEGER NOT NULL , url TEXT NOT NULL , create_time INTEGER NOT NULL , user_email TEXT );");
    }

    /**
     * Adds nine MyLockerList columns, then creates eventStream; if any ALTER fails, eventStream is
     * not created. Every onUpgrade path from versions 1 to 20 runs this once, while onCreate gets
     * these columns from createOracMyLockerListTable.
     */
    public final void addOracAipnAndEventStream(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN aipnDid TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN aipnPassword TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN aipnName TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN aipnType TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN gatewayVer TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN cameraVer TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN mainBoardVer TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN subBoardVer TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN bleName TEXT;");
        createOracEventStreamTable(sQLiteDatabase);
    }

    /**
     * All three tables use IF NOT EXISTS, so tables that already exist keep their columns and
     * rows.
     */
    public final void createOracOmkTables(SQLiteDatabase sQLiteDatabase) {
        createOracOmkTable(sQLiteDatabase);
        createOracOmkCodeTable(sQLiteDatabase);
        createOracOmkUserTable(sQLiteDatabase);
    }

    /**
     * serialNumber, date, content and userEmail are NOT NULL; state and sessionId may be left
     * empty.
     */
    public final void createOracFeedbackTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS feedback(id INTEGER PRIMARY KEY AUTOINCREMENT , serialNumber TEXT NOT NULL , date TEXT NOT NULL , content TEXT NOT NULL , userEmail TEXT NOT NULL , state INTEGER , sessionId TEXT);");
    }

    /**
     * The case 21 entry step; it changes nothing, and the switch falls straight through to case
     * 22.
     */
    public final void noOpMigration(SQLiteDatabase sQLiteDatabase) {
    }

    /**
     * The unguarded pwid ALTER runs first, so if pwid already exists, tpt is not added either.
     */
    public final void addOracCheckInHistoryPwidAndTpt(SQLiteDatabase sQLiteDatabase) {
        addOracPwidToCheckInHistory(sQLiteDatabase);
        addOracTptToCheckInHistory(sQLiteDatabase);
    }

    /**
     * Three unguarded ALTERs; a failure on omk leaves omk_code and omk_user_table without
     * byLongTerm.
     */
    public final void addOracByLongTermToOmkTables(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE omk add Column byLongTerm  INTEGER");
        sQLiteDatabase.execSQL("ALTER TABLE omk_code add Column byLongTerm  INTEGER");
        sQLiteDatabase.execSQL("ALTER TABLE omk_user_table add Column byLongTerm  INTEGER");
    }

    /**
     * uid is a TEXT primary key, so a second home with the same uid fails to insert; houseId is a
     * plain column.
     */
    public final void createHouseTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE home(uid TEXT PRIMARY KEY, houseId INTEGER, name TEXT, address TEXT, position INTEGER, userEmail TEXT );");
    }

    /**
     * Case 22, the first step after the empty case 21.
     */
    public final void addOracShowVersionColumn(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN showVersion TEXT;");
    }

    // Cases fall through on purpose so every later migration step runs as well.
    public final void upgradeFromVersion(SQLiteDatabase sQLiteDatabase, int oldVersion) {
        // Trace for stored version 60: addIsSupportVideoAndOrderLockSetting, execVersion60,
        // execVersion61, addOracTempUserRole, then break and execVersion63. Stored 64 runs only
        // execVersion63. A value outside 21 to 64 hits default and returns, so nothing runs, not
        // even execVersion63.
        switch (oldVersion) {
            // onCreate and onUpgrade paths 1 to 20 all enter here, so those databases receive
            // every step from 22 through 63.
            case 21:
                noOpMigration(sQLiteDatabase);
            case 22:
                addOracShowVersionColumn(sQLiteDatabase);
            // upgradeToVersion23 alters omk_user_table and user_account, which is why onCreate
            // creates both before calling this switch.
            case 23:
                upgradeToVersion23(sQLiteDatabase);
            case 24:
                addOracAipnColumns(sQLiteDatabase);
            case 25:
                addOracIsSubUserToOracRecord(sQLiteDatabase);
            case 26:
                addOracLedPushAndSchedule(sQLiteDatabase);
            case 27:
                addOracFingerprintColumns(sQLiteDatabase);
            // Creates user and company, then alters TempUserList, Sensor and MyLockerList, so all
            // three must already exist.
            case 28:
                createOracUserAndCompanyTables(sQLiteDatabase);
            case 29:
                createOracTaskAndCopyAccessTables(sQLiteDatabase);
            // Case 30 creates push_message without IF NOT EXISTS; cases 41, 43, 47 and 61 then
            // alter it.
            case 30:
                upgradePushMessageTable(sQLiteDatabase);
            // Alters copy_access, which case 29 creates just before on the fall-through path.
            case 31:
                addOracSensorNoColumns(sQLiteDatabase);
            case 32:
                addOracCommId(sQLiteDatabase);
            // Alters eventStream, which onCreate or addOracAipnAndEventStream has created before
            // this switch is entered.
            case 33:
                addOracPaymentAndEventFlag(sQLiteDatabase);
            // Alters the user table made at case 28.
            case 34:
                addOracCreateTimeToUser(sQLiteDatabase);
            case 35:
                addOracBleNameColumns(sQLiteDatabase);
            // createOracLockConfigTable drops lockConfig first, so any rows it held are lost;
            // cases 38, 43, 45 and 51 then add columns to the recreated table.
            case 36:
                createOracLockConfigTable(sQLiteDatabase);
            case 37:
                addOracCameraModelColumns(sQLiteDatabase);
            case 38:
                addOracDetectionPeriodColumns(sQLiteDatabase);
            case 39:
                createOracInstallPlanTable(sQLiteDatabase);
            case 40:
                createOracQueryDeviceTable(sQLiteDatabase);
            // Creates access_user and user_sensor; cases 45, 55, 56, 61 and 62 alter them.
            case 41:
                createOracTablesBatch(sQLiteDatabase);
            case 42:
                upgradeTempLockerHubColumns(sQLiteDatabase);
            // Adds peripheralMode to lockConfig; case 45 tries the same column again, and that
            // second attempt throws and is caught.
            case 43:
                addOracPeripheralSensorNameAndDelete(sQLiteDatabase);
            case 44:
                addOracLockerSettingsToTempLocker(sQLiteDatabase);
            case 45:
                addOracAlarmAndRelationColumns(sQLiteDatabase);
            case 46:
                createOracOrderTables(sQLiteDatabase);
            // Creates the four order tables without IF NOT EXISTS; case 57 alters order_table.
            case 47:
                upgradePushMessageUrl(sQLiteDatabase);
            case 48:
                addOracServerSensorColumns(sQLiteDatabase);
            case 49:
                addOracOacPermissionAndPayment(sQLiteDatabase);
            case 50:
                addOracLogPermissionToTempLocker(sQLiteDatabase);
            case 51:
                addOracLockCoverAlarmToLockConfig(sQLiteDatabase);
            case 52:
                upgradeFeedbackMediaPreviewTable(sQLiteDatabase);
            case 53:
                addOracUnicodeNameColumns(sQLiteDatabase);
            // Cases 54 and 55 both create the workspace tables; the second call finds them present
            // and IF NOT EXISTS makes it a no-op.
            case 54:
                createOracWorkSpaceTables(sQLiteDatabase);
            case 55:
                createOracWorkSpaceTables(sQLiteDatabase);
                addOracPowerSavingAndScheduleTables(sQLiteDatabase);
            case 56:
                addOracPermissionColumns(sQLiteDatabase);
            case 57:
                addPmcid(sQLiteDatabase);
            case 58:
                // Cases 58, 59 and 60 repeat the same step; see
                // addIsSupportVideoAndOrderLockSetting for what the repeats do.
                addIsSupportVideoAndOrderLockSetting(sQLiteDatabase);
            case 59:
                addIsSupportVideoAndOrderLockSetting(sQLiteDatabase);
            case 60:
                addIsSupportVideoAndOrderLockSetting(sQLiteDatabase);
            case 61:
                // Case 61 runs execVersion60 and case 62 runs execVersion61, one label after the
                // name's number.
                execVersion60(sQLiteDatabase);
            case 62:
                execVersion61(sQLiteDatabase);
            case 63:
                addOracTempUserRole(sQLiteDatabase);
                // The only break inside the fall-through chain; control goes on to execVersion63
                // below.
                break;
            // Stored version 64 has no steps of its own and reaches execVersion63 the same way.
            case 64:
                break;
            default:
                // Returns without running execVersion63, unlike the two breaks above.
                return;
        }
        execVersion63(sQLiteDatabase);
    }

    /**
     * omk_user_table tables created fresh already have endDate, declared there as INTEGER instead
     * of TEXT.
     */
    public final void addOracEndDateToOmkUser(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE omk_user_table add COLUMN endDate TEXT;");
    }

    /**
     * id is a TEXT primary key; a second invite with the same id fails to insert.
     */
    public final void createOracInviteTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE invite(id TEXT PRIMARY KEY, device_id TEXT, token TEXT, lock_name TEXT, message_id TEXT, inviter TEXT, user_email TEXT );");
    }

    /**
     * The ALTERs run first; if any fails, home and room are not created and the exception leaves
     * the migration.
     */
    public final void upgradeToVersion23(SQLiteDatabase sQLiteDatabase) {
        addOracHouseColumns(sQLiteDatabase);
        createHouseTable(sQLiteDatabase);
        createRoomTable(sQLiteDatabase);
    }

    public final void addOracOacTypeToOmkUser(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE omk_user_table add COLUMN oacType TEXT;");
    }

    /**
     * uuid is the primary key, so each lock has one row and a second insert for the same uuid
     * conflicts. Columns such as showVersion, houseId and commId are not declared here; on a fresh
     * database they come from upgradeFromVersion.
     */
    public final void createOracMyLockerListTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE MyLockerList(uuid TEXT PRIMARY KEY, macAddrss TEXT, masterCode TEXT, localName TEXT, password TEXT, alarmMode TEXT, progKeyStatus TEXT, isBackups INTEGER, timeZone TEXT, versions TEXT, lockType TEXT, userEmail TEXT, houseBg TEXT, hubId TEXT, remote_control INTEGER, productKey TEXT, deviceName TEXT, deviceSecret TEXT, iothost TEXT, rfType INTEGER, rfid TEXT, hmc TEXT, isBindRFSensor INTEGER, position INTEGER, autoLockTime INTEGER, audio INTEGER, pinCrazy INTEGER, serialNum TEXT, salesChnl TEXT , aipnDid TEXT , aipnPassword TEXT , aipnName TEXT , aipnType TEXT , gatewayVer TEXT , cameraVer TEXT , mainBoardVer TEXT , subBoardVer TEXT,  bleName TEXT  );");
    }

    /**
     * Unguarded; a failure on the first MyTempLockerList column leaves the doorbell permission
     * columns unadded. Their DEFAULT 0 gives existing rows 0.
     */
    public final void addOracAipnColumns(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN aipnDid TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN aipnPwd TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE TempUserList add COLUMN hasDoorbellPermission INTEGER DEFAULT 0;");
        sQLiteDatabase.execSQL("ALTER TABLE user_account add COLUMN hasDoorbellPermission INTEGER DEFAULT 0;");
    }

    public final void addOracStartDateToOmkUser(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE omk_user_table add COLUMN startDate TEXT;");
    }

    /**
     * The autoincrement id lets several rows share one uuid, unlike MyLockerList, where uuid is
     * the key.
     */
    public final void createOracMyTempLockerListTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE MyTempLockerList(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, beginDate TEXT, endDate TEXT, remark TEXT, uuid TEXT, password TEXT, pwdid INTEGER, macAddrss TEXT, timeZone TEXT, masterCode TEXT, enc TEXT, longLink TEXT, key TEXT, versions TEXT, userEmail TEXT, lockType TEXT, firstShowRemark INTEGER, isLongTerm INTEGER, longTermRemind INTEGER, token TEXT, aesKey TEXT, byLongTerm INTEGER, position INTEGER, BACKUP_NAME INTEGER, adminCheckinData TEXT, hasOacPermissionAdmin INTEGER ,weekData INTEGER default 0 );");
    }

    /**
     * DEFAULT 0 marks every existing unlock record as isSubUser 0.
     */
    public final void addOracIsSubUserToOracRecord(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE OpenLockerRecordList add COLUMN isSubUser INTEGER DEFAULT 0;");
    }

    /**
     * One of the two columns that addOracUserEmailToSensorAndOneTimePwd adds for stored versions 3
     * and 4.
     */
    public final void addOracUserEmailToOneTimePwd(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE OneTimePwd add COLUMN userEmail TEXT;");
    }

    // Rebuilds checkInHistory without the primary key on tm, keeping its rows.
    public final void rebuildOracCheckInHistoryTable(SQLiteDatabase sQLiteDatabase) {
        try {
            // onCreate and onUpgrade already run inside the helper's transaction, so this begin
            // nests inside it; the nested part commits only together with the outer one.
            sQLiteDatabase.beginTransaction();
            // Renaming frees the name checkInHistory so a new table with the same name can be
            // created next.
            sQLiteDatabase.execSQL("ALTER TABLE checkInHistory RENAME TO backup_checkInHistory;");
            // Same six columns as before, but tm is no longer a primary key, so rows with equal tm
            // values may now coexist.
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS checkInHistory(tm INTEGER, name TEXT, uuid TEXT, pwid TEXT, tpt TEXT, userEmail TEXT );");
            // SELECT * copies columns by position, so backup_checkInHistory must have exactly
            // these six columns in this order; a different count makes the INSERT fail.
            sQLiteDatabase.execSQL("INSERT INTO checkInHistory SELECT * FROM backup_checkInHistory;");
            // Dropping the backup only after the copy means a failure anywhere earlier leaves the
            // data in backup_checkInHistory within the rolled-back transaction.
            sQLiteDatabase.execSQL("DROP TABLE backup_checkInHistory;");
            sQLiteDatabase.setTransactionSuccessful();
        } catch (Throwable e) {
            // On failure the nested transaction ends without being marked successful, which makes
            // the enclosing transaction roll back as well; the rethrow lets the caller see the
            // error.
            if (sQLiteDatabase != null && sQLiteDatabase.inTransaction()) {
                sQLiteDatabase.endTransaction();
            }
            throw e;
        }
        // On success this ends the nested transaction begun above; the outer transaction, if any,
        // stays open for the caller.
        if (sQLiteDatabase.inTransaction()) {
            sQLiteDatabase.endTransaction();
        }
    }

    /**
     * DEFAULT 0 gives existing locks ledPush 0 and week 0; startTime and endTime stay NULL.
     */
    public final void addOracLedPushAndSchedule(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN ledPush INTEGER DEFAULT 0;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN week INTEGER DEFAULT 0;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN startTime TEXT ;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN endTime TEXT ;");
    }

    /**
     * Runs through rebuildCheckInHistoryAndRecordFromService on onUpgrade paths from versions 1 to
     * 10.
     */
    public final void addOracFromServiceToOpenRecord(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE OpenLockerRecordList add COLUMN fromService INTEGER;");
    }

    /**
     * No primary key, so several rows may share an id. byLongTerm defaults to 0; case 29 adds
     * pair_time_zone.
     */
    public final void createOracOacTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS oac(id TEXT, random_numbers_a TEXT, random_numbers_b TEXT, encode TEXT, create_time INTEGER, uuid TEXT, userEmail TEXT, byLongTerm INTEGER DEFAULT 0,arrayX TEXT,arrayY TEXT,random_numbers_c TEXT,random_numbers_d TEXT,sortType INTEGER,verifyType INTEGER,xTimes INTEGER,yTimes INTEGER,oneTimeArrayA TEXT,oneTimeArrayB TEXT,oneTimeArrayC TEXT,oneTimeC INTEGER,lastShortOneTimeIndex INTEGER);");
    }

    /**
     * Alters Sensor and user_account, so both must exist; unguarded, so a failure on Sensor leaves
     * user_account without fpId.
     */
    public final void addOracFingerprintColumns(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE Sensor add COLUMN fpId TEXT ;");
        sQLiteDatabase.execSQL("ALTER TABLE Sensor add COLUMN backupName INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE Sensor add COLUMN upload INTEGER ;");
        sQLiteDatabase.execSQL("ALTER TABLE user_account add COLUMN fpId TEXT ;");
    }

    /**
     * id is a TEXT primary key; byLongTerm, oacType, startDate and endDate are already here, so
     * fresh tables skip those ALTER steps.
     */
    public final void createOracOmkUserTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS omk_user_table(id TEXT PRIMARY KEY, uuid TEXT, userEmail TEXT, userName TEXT, userOMKPw TEXT, userOMKIndex TEXT, userOMKCode TEXT, userValidTime TEXT, createTime TEXT, byLongTerm INTEGER, oacType INTEGER, startDate INTEGER, endDate INTEGER );");
    }

    /**
     * The tables are created before the ALTERs; a plain CREATE TABLE throws when user or company
     * exists, and then the columns are not added.
     */
    public final void createOracUserAndCompanyTables(SQLiteDatabase sQLiteDatabase) {
        createUserTable(sQLiteDatabase);
        createOracCompanyTable(sQLiteDatabase);
        addOracUserNoAndKeysColumns(sQLiteDatabase);
    }

    /**
     * Already includes userEmail and isLongTerm, which older databases get from separate ALTER
     * steps.
     */
    public final void createOracOneTimePwdTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE OneTimePwd(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, beginDate TEXT, endDate TEXT, remark TEXT, uuid TEXT, password TEXT, timeZone TEXT, pwdid INTEGER, macAddrss TEXT, masterCode TEXT, oldtk TEXT, lockname TEXT, pwdStatus INTEGER, isCurrent INTEGER, userEmail TEXT, isLongTerm INTEGER);");
    }

    /**
     * Used only on the onUpgrade paths from versions 1 and 2.
     */
    public final void upgradeLockerLockType(SQLiteDatabase sQLiteDatabase) {
        addOracLockTypeToLocker(sQLiteDatabase);
    }

    /**
     * unLockBackId defaults to 0 here; updateState, userEmail, fromService and password are
     * already declared.
     */
    public final void createOracOpenLockerRecordTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE OpenLockerRecordList(id INTEGER PRIMARY KEY AUTOINCREMENT, openDate TEXT, openType TEXT, pwdId TEXT, userName TEXT, uuid TEXT, recordSource INTEGER, lockId INTEGER, updateState INTEGER, userEmail TEXT, fromService INTEGER, password TEXT ,unLockBackId INTEGER DEFAULT 0 )");
    }

    /**
     * The oac ALTER runs last, after both CREATE TABLE statements; if either table exists, the
     * exception skips pair_time_zone.
     */
    public final void createOracTaskAndCopyAccessTables(SQLiteDatabase sQLiteDatabase) {
        createOracTaskTable(sQLiteDatabase);
        createOracCopyAccessTable(sQLiteDatabase);
        sQLiteDatabase.execSQL("ALTER TABLE oac add COLUMN pair_time_zone TEXT;");
    }

    public final void addOracPasswordToOpenRecord(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE OpenLockerRecordList add COLUMN password TEXT;");
    }

    public final void addOracRelationUserIdToOpenRecord(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE OpenLockerRecordList add COLUMN relation_user_id TEXT ;");
    }

    /**
     * Plain CREATE TABLE, so it throws when push_message exists; it runs once, at case 30.
     */
    public final void upgradePushMessageTable(SQLiteDatabase sQLiteDatabase) {
        createOracPushMessageTable(sQLiteDatabase);
    }

    /**
     * IF NOT EXISTS plus its own catch, so a repeat call leaves the table as it is.
     */
    public final void createOrderLockSettingConfigTable(SQLiteDatabase sQLiteDatabase) {
        try {
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS order_lockSetting_config(id INTEGER PRIMARY KEY AUTOINCREMENT , order_id TEXT NOT NULL , touchTone TEXT , bluetoothTone TEXT , randomCipherMode TEXT , lockingTime TEXT , touchLock TEXT , welcomeModeSwitch TEXT , isInstallingHub TEXT , welcomeModeConfigs TEXT , createTime INTEGER , updateTime INTEGER , userEmail TEXT );");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sensor_data is created only after all four ALTERs succeed; a failure on Sensor skips it.
     */
    public final void addOracSensorNoColumns(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE Sensor add COLUMN sensorNo TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE Sensor add COLUMN subSensorNo TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE copy_access add COLUMN sensor_no TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE FamilyUserList add COLUMN app_key INTEGER;");
        createOracSensorDataTable(sQLiteDatabase);
    }

    /**
     * order_id is NOT NULL, so every setting row must name its order.
     */
    public final void createOrderLockSettingTable(SQLiteDatabase sQLiteDatabase) {
        try {
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS order_lockSetting(id INTEGER PRIMARY KEY AUTOINCREMENT , order_id TEXT NOT NULL , touchTone TEXT , bluetoothTone TEXT , randomCipher TEXT , lockingTime TEXT , touchLock TEXT , welcomeMode TEXT , welcomeModeFlag TEXT , createTime INTEGER , updateTime INTEGER , userEmail TEXT );");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Case 32; the temp-locker equivalent is added at case 44.
     */
    public final void addOracCommId(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN commId TEXT;");
    }

    /**
     * Five unguarded ALTERs on access_user; one existing column stops the rest and escapes the
     * migration.
     */
    public final void addOracAlarmColumns(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE access_user add COLUMN alarm_email TEXT ;");
        sQLiteDatabase.execSQL("ALTER TABLE access_user add COLUMN alarm_phone TEXT ;");
        sQLiteDatabase.execSQL("ALTER TABLE access_user add COLUMN alarm_area_code TEXT ;");
        sQLiteDatabase.execSQL("ALTER TABLE access_user add COLUMN alarm_content TEXT ;");
        sQLiteDatabase.execSQL("ALTER TABLE access_user add COLUMN hostage_alarm_state INTEGER ;");
    }

    /**
     * Used only by upgradeOpenRecordUpdateState on the onUpgrade path from version 1.
     */
    public final void addOracUpdateStateToOpenRecord(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE OpenLockerRecordList add COLUMN updateState INTEGER;");
    }

    /**
     * Photos reference orders through order_id text, without a foreign key.
     */
    public final void ctreateOrdrPhotoTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE order_photo(id INTEGER PRIMARY KEY AUTOINCREMENT, order_id TEXT ,url TEXT, create_time INTEGER, user_email TEXT );");
    }

    /**
     * DEFAULT 0 gives existing locks paymentType 0 and existing events eventFlag 0.
     */
    public final void addOracPaymentAndEventFlag(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN paymentType INTEGER default 0;");
        sQLiteDatabase.execSQL("ALTER TABLE eventStream add COLUMN eventFlag INTEGER default 0;");
    }

    public final void addOracUserEmailToOpenRecord(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE OpenLockerRecordList add COLUMN userEmail TEXT;");
    }

    /**
     * Review reasons reference orders through order_id text, without a foreign key.
     */
    public final void ctreateOrdrReviewReasonTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE order_review_reason(id INTEGER PRIMARY KEY AUTOINCREMENT, order_id TEXT ,type INTEGER, create_time INTEGER, user_email TEXT );");
    }

    /**
     * Existing user rows read createTime 0 after this runs at case 34.
     */
    public final void addOracCreateTimeToUser(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE user add COLUMN createTime INTEGER default 0;");
    }

    /**
     * Runs before addOracTptToCheckInHistory; if pwid exists, tpt is not added either.
     */
    public final void addOracPwidToCheckInHistory(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE checkInHistory add COLUMN pwid TEXT;");
    }

    /**
     * Runs at case 41 inside createOracTablesBatch, after six tables are created.
     */
    public final void addOracPushType(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE push_message add COLUMN push_type INTEGER;");
    }

    /**
     * Holds one row of order counters per autoincrement id.
     */
    public final void ctreateOrdrStatisticsTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE order_statistics(id INTEGER PRIMARY KEY AUTOINCREMENT, total INTEGER, un_started INTEGER, un_finished INTEGER, today_installed INTEGER, review INTEGER, installed INTEGER, rejected INTEGER, create_time INTEGER, user_email TEXT );");
    }

    /**
     * Three unguarded ALTERs; a failure on TempUserList leaves both other tables unchanged.
     */
    public final void addOracBleNameColumns(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE TempUserList add COLUMN blename TEXT ;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN bleName TEXT ;");
        sQLiteDatabase.execSQL("ALTER TABLE FamilyUserList add COLUMN bleName TEXT ;");
    }

    public final void addOracTptToCheckInHistory(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE checkInHistory add COLUMN tpt TEXT;");
    }

    public final void addOracUrlToPush(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE push_message add COLUMN url TEXT;");
    }

    /**
     * The base order table; case 57 adds pmcId, pmcName and buildingName.
     */
    public final void ctreateOrdrTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE order_table(id INTEGER PRIMARY KEY AUTOINCREMENT, order_id TEXT ,property_id INTEGER, room_id INTEGER, property_name TEXT, room_name TEXT, region TEXT, address TEXT, state INTEGER ,device_id TEXT, update_time INTEGER, lock_installed_state INTEGER ,lock_installed_date_time TEXT, lock_model TEXT ,lock_serial_number TEXT ,hub_state INTEGER ,hub_installed_date_time TEXT ,hub_serial_number TEXT ,detection_state INTEGER ,detection_date_time TEXT ,detection_electricity TEXT ,detection_lock_state INTEGER ,review_state INTEGER ,review_date_time TEXT, review_remark TEXT, create_time INTEGER, user_email TEXT );");
    }

    /**
     * Drops lockConfig before creating it, so any saved camera settings are lost. deviceId is the
     * NOT NULL key, and defaults cover values not inserted: a bare insert gives nightVisionSen 2,
     * detectionDuration 5, alarmInterval 10 and recordDuration 15.
     */
    public final void createOracLockConfigTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS lockConfig");
        sQLiteDatabase.execSQL("CREATE TABLE lockConfig(deviceId TEXT NOT NULL PRIMARY KEY , nightVisionMode INTEGER DEFAULT 0 , nightVisionSen INTEGER DEFAULT 2 , detectionPeriodWeek INTEGER , detectionPeriodBeginHour INTEGER , detectionPeriodBeginMinute INTEGER , detectionPeriodEndHour INTEGER , detectionPeriodEndMinute INTEGER , detectionDistance INTEGER DEFAULT 2 , detectionDuration INTEGER DEFAULT 5 , alarmInterval INTEGER DEFAULT 10 , recordStartOn INTEGER DEFAULT 0 , recordDuration INTEGER DEFAULT 15 , consumeAlarm INTEGER DEFAULT 1 , switchHd INTEGER DEFAULT 1 );");
    }

    /**
     * order_id is NOT NULL; IF NOT EXISTS and the catch make repeat calls leave the table as it
     * is.
     */
    public final void createOrderWelcomeModeConfigsTable(SQLiteDatabase sQLiteDatabase) {
        try {
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS order_welcome_mode_configs(id INTEGER PRIMARY KEY AUTOINCREMENT , order_id TEXT NOT NULL , period TEXT , welcomeModeFlag INTEGER , startTime TEXT, endTime TEXT , userEmail TEXT , createTime INTEGER , updateTime INTEGER );");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unguarded; the first existing column ends the method.
     */
    public final void addOracCameraModelColumns(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN camModel TEXT ;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN gwModel TEXT ;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN camModel TEXT ;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN gwModel TEXT ;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN gwVersion TEXT ;");
    }

    /**
     * Sensor first, then OneTimePwd; if Sensor already has userEmail, OneTimePwd does not get it.
     */
    public final void addOracUserEmailToSensorAndOneTimePwd(SQLiteDatabase sQLiteDatabase) {
        addOracUserEmailToSensor(sQLiteDatabase);
        addOracUserEmailToOneTimePwd(sQLiteDatabase);
    }

    /**
     * Same layout as department: an autoincrement id plus position_id as a plain column.
     */
    public final void createOracPositionTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE position(id INTEGER PRIMARY KEY AUTOINCREMENT, position_id INTEGER, name TEXT, create_time INTEGER, user_email TEXT );");
    }

    /**
     * Adds three more numbered detection windows beside the unnumbered window in the lockConfig
     * definition, plus detectionAudio; all start NULL.
     */
    public final void addOracDetectionPeriodColumns(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE lockConfig add COLUMN detectionPeriodWeek1 INTEGER ;");
        sQLiteDatabase.execSQL("ALTER TABLE lockConfig add COLUMN detectionPeriodBeginHour1 INTEGER ;");
        sQLiteDatabase.execSQL("ALTER TABLE lockConfig add COLUMN detectionPeriodBeginMinute1 INTEGER ;");
        sQLiteDatabase.execSQL("ALTER TABLE lockConfig add COLUMN detectionPeriodEndHour1 INTEGER ;");
        sQLiteDatabase.execSQL("ALTER TABLE lockConfig add COLUMN detectionPeriodEndMinute1 INTEGER ;");
        sQLiteDatabase.execSQL("ALTER TABLE lockConfig add COLUMN detectionPeriodWeek2 INTEGER ;");
        sQLiteDatabase.execSQL("ALTER TABLE lockConfig add COLUMN detectionPeriodBeginHour2 INTEGER ;");
        sQLiteDatabase.execSQL("ALTER TABLE lockConfig add COLUMN detectionPeriodBeginMinute2 INTEGER ;");
        sQLiteDatabase.execSQL("ALTER TABLE lockConfig add COLUMN detectionPeriodEndHour2 INTEGER ;");
        sQLiteDatabase.execSQL("ALTER TABLE lockConfig add COLUMN detectionPeriodEndMinute2 INTEGER ;");
        sQLiteDatabase.execSQL("ALTER TABLE lockConfig add COLUMN detectionPeriodWeek3 INTEGER ;");
        sQLiteDatabase.execSQL("ALTER TABLE lockConfig add COLUMN detectionPeriodBeginHour3 INTEGER ;");
        sQLiteDatabase.execSQL("ALTER TABLE lockConfig add COLUMN detectionPeriodBeginMinute3 INTEGER ;");
        sQLiteDatabase.execSQL("ALTER TABLE lockConfig add COLUMN detectionPeriodEndHour3 INTEGER ;");
        sQLiteDatabase.execSQL("ALTER TABLE lockConfig add COLUMN detectionPeriodEndMinute3 INTEGER ;");
        sQLiteDatabase.execSQL("ALTER TABLE lockConfig add COLUMN detectionAudio INTEGER ;");
    }

    /**
     * Sensor tables created by createOracSensorTable already contain byLongTerm.
     */
    public final void addOracByLongTermToSensor(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE Sensor add Column byLongTerm  INTEGER");
    }

    /**
     * No IF NOT EXISTS: it throws when push_message exists.
     */
    public final void createOracPushMessageTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE push_message(id TEXT PRIMARY KEY, message_id TEXT, title TEXT ,content TEXT, status INTEGER, create_time INTEGER, userEmail TEXT );");
    }

    /**
     * Used by onCreate and the onUpgrade paths from versions 1 and 2; both CREATE statements throw
     * if their tables exist.
     */
    public final void createOracSensorAndOneTimePwdTables(SQLiteDatabase sQLiteDatabase) {
        createOracSensorTable(sQLiteDatabase);
        createOracOneTimePwdTable(sQLiteDatabase);
    }

    public final void addOracShareStatusToFamilyUser(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE FamilyUserList add COLUMN shareStatus TEXT;");
    }

    public final void addOracUserEmailToSensor(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE Sensor add COLUMN userEmail TEXT;");
    }

    /**
     * uid is the TEXT key; houseId links a room to a home row by value only.
     */
    public final void createRoomTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE room(uid TEXT PRIMARY KEY, roomId INTEGER, houseId INTEGER, name TEXT, position INTEGER, userEmail TEXT );");
    }

    /**
     * IF NOT EXISTS leaves an existing smart_lock table alone.
     */
    public final void upgradeSmartLockTable(SQLiteDatabase sQLiteDatabase) {
        createOracSmartLockTable(sQLiteDatabase);
    }

    public final void addOracProfileToFamilyUser(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE FamilyUserList add COLUMN profile TEXT;");
    }

    /**
     * device_id is the key, so each device has one row. position defaults to -1, and the can_ and
     * is_ flags default to 0 except is_door_open, which stays NULL.
     */
    public final void createOracSeamDeviceTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS seam_device(device_id TEXT PRIMARY KEY NOT NULL, property_id INTEGER, room_id INTEGER, device_type TEXT, display_name TEXT, manufacturer TEXT, model_name TEXT, is_online INTEGER DEFAULT 0, is_locked INTEGER DEFAULT 0, is_door_open INTEGER, battery_level REAL, battery_status TEXT, can_remotely_lock INTEGER DEFAULT 0, can_remotely_unlock INTEGER DEFAULT 0, can_program_online_codes INTEGER DEFAULT 0, capabilities TEXT, connected_account_id TEXT, workspace_id TEXT, image_url TEXT, image_alt_text TEXT, tapcom_switch TEXT, intercom_dnd TEXT, intercom_location TEXT, created_at TEXT, position INTEGER DEFAULT -1, user_email TEXT, time_zone_id TEXT );");
    }

    /**
     * No primary key, so nothing stops duplicate planId rows.
     */
    public final void createOracInstallPlanTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE installPlan(planId TEXT , email TEXT , propertyId INTEGER ,roomId INTEGER, propertyName TEXT, roomName TEXT , deviceName TEXT , status INTEGER, deviceId TEXT , currentStep INTEGER , serialNum TEXT );");
    }

    public final void addOracUserEmailToFamilyUser(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE FamilyUserList add COLUMN userEmail TEXT;");
    }

    /**
     * sensor_data rows are keyed by a TEXT id; sensor_no links them by value.
     */
    public final void createOracSensorDataTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE sensor_data(id TEXT PRIMARY KEY, sensor_no TEXT ,data TEXT, create_time INTEGER );");
    }

    /**
     * No primary key: identical sn, uuid and qr rows may repeat.
     */
    public final void createOracQueryDeviceTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE queryDevice(sn TEXT , uuid TEXT , qr TEXT );");
    }

    /**
     * Nine temp-locker columns, unguarded, run at case 41.
     */
    public final void addOracUserAdminColumnsToTempLocker(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN user_id INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN admin_id INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN user_type INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN account_role TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN role_name TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN eType INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN eBadgeRandomNmber TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN multiple_verification INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN open_level INTEGER;");
    }

    /**
     * Already has userEmail and byLongTerm; older databases gain these through separate steps.
     */
    public final void createOracSensorTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE Sensor(id INTEGER PRIMARY KEY AUTOINCREMENT, sensorId TEXT, sensorName TEXT, sensorType TEXT, uuid TEXT, sensorNumber INTEGER, userEmail TEXT ,byLongTerm INTEGER );");
    }

    /**
     * Creates six tables, then adds columns to push_message, both locker tables and both user
     * tables; with no try, a table that already exists stops every later step.
     */
    public final void createOracTablesBatch(SQLiteDatabase sQLiteDatabase) {
        createOracAccessUserTable(sQLiteDatabase);
        createOracUserSensorTable(sQLiteDatabase);
        createOracAccountRoleTable(sQLiteDatabase);
        createOracInviteTable(sQLiteDatabase);
        createOracDepartmentTable(sQLiteDatabase);
        createOracPositionTable(sQLiteDatabase);
        addOracPushType(sQLiteDatabase);
        addOracUserAdminColumnsToLocker(sQLiteDatabase);
        addOracUserAdminColumnsToTempLocker(sQLiteDatabase);
        addOracETypeToFamilyUser(sQLiteDatabase);
        addOracETypeToTempUser(sQLiteDatabase);
    }

    public final void addOracETypeToFamilyUser(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE FamilyUserList add COLUMN eType INTEGER;");
    }

    /**
     * No primary key; several rows may share an id.
     */
    public final void createOracSmartLockTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS smart_lock(id TEXT, name TEXT, password TEXT, initialCode TEXT, uuid TEXT, timestamp INTEGER );");
    }

    public final void upgradeTempLockerHubColumns(SQLiteDatabase sQLiteDatabase) {
        addOracHubAndIotColumnsToTempLocker(sQLiteDatabase);
    }

    /**
     * createOracTempUserListTable already declares both columns, so onCreate does not use this.
     */
    public final void addOracTempUserLongTerm(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE TempUserList add Column isLongTerm INTEGER");
        sQLiteDatabase.execSQL("ALTER TABLE TempUserList add Column byLongTerm  INTEGER");
    }

    /**
     * IF NOT EXISTS; byLongTerm already declared, so this table skips upgradeOmkTablesByLongTerm.
     */
    public final void createOracOmkTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS omk(id TEXT, name TEXT, password TEXT, uuid TEXT, macAddrss TEXT, masterCode TEXT, lockname TEXT, userEmail TEXT, createtime TEXT, pwdStatus INTEGER, code TEXT, byLongTerm INTEGER);");
    }

    /**
     * Three separate tries, so an existing peripheralMode column does not stop the sensorName or
     * isDelete columns. Within the middle try, an existing MyLockerList sensorName skips the
     * MyTempLockerList one.
     */
    public final void addOracPeripheralSensorNameAndDelete(SQLiteDatabase sQLiteDatabase) {
        try {
            sQLiteDatabase.execSQL("ALTER TABLE lockConfig add COLUMN peripheralMode INTEGER ;");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN sensorName TEXT ;");
            sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN sensorName TEXT ;");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sQLiteDatabase.execSQL("ALTER TABLE push_message add COLUMN isDelete INTEGER DEFAULT 0;");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the same column as the first try in addOracPeripheralSensorNameAndDelete; on the
     * fall-through path from case 43, it already exists, so this throws and only prints.
     */
    public final void addOracPeripheralModeToLockConfig(SQLiteDatabase sQLiteDatabase) {
        try {
            sQLiteDatabase.execSQL("ALTER TABLE lockConfig add COLUMN peripheralMode INTEGER ;");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs for stored versions 1 to 9 through addOracHouseBgAndProfileColumns.
     */
    public final void addOracProfileToTempUser(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE TempUserList add COLUMN profile TEXT;");
    }

    /**
     * No primary key; byLongTerm is already declared.
     */
    public final void createOracOmkCodeTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS omk_code(id TEXT, code TEXT, uuid TEXT, userEmail TEXT , byLongTerm INTEGER);");
    }

    /**
     * Fifteen columns under one try; the first existing column stops the rest, and the catch lets
     * case 45 continue.
     */
    public final void addOracLockerSettingsToTempLocker(SQLiteDatabase sQLiteDatabase) {
        try {
            sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN commId TEXT ;");
            sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN alarmMode  TEXT;");
            sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN isBackups INTEGER ;");
            sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN autoLockTime  INTEGER ;");
            sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN audio  INTEGER;");
            sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN pinCrazy INTEGER ;");
            sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN ledPush  INTEGER DEFAULT 0;");
            sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN week  INTEGER DEFAULT 0;");
            sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN startTime TEXT ;");
            sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN endTime TEXT ;");
            sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN showVersion TEXT ;");
            sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN gatewayVer TEXT ;");
            sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN cameraVer TEXT ;");
            sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN mainBoardVer TEXT ;");
            sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN subBoardVer TEXT ;");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        createOracBaseTables(sQLiteDatabase);
        createOracSensorAndOneTimePwdTables(sQLiteDatabase);
        upgradeSmartLockTable(sQLiteDatabase);
        upgradeCheckInHistoryTable(sQLiteDatabase);
        createOracOmkTables(sQLiteDatabase);
        // Rebuilds checkInHistory just after creating it, so a fresh table ends up without the
        // primary key on tm.
        rebuildOracCheckInHistoryTable(sQLiteDatabase);
        createOracUserAccountTable(sQLiteDatabase);
        upgradeOacTable(sQLiteDatabase);
        createOracFeedbackTable(sQLiteDatabase);
        createOracEventStreamTable(sQLiteDatabase);
        // Applies steps 22 through 63 and then execVersion63, bringing a fresh database to the
        // same schema as an upgraded one.
        upgradeFromVersion(sQLiteDatabase, 21);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        // Logs both versions, so failures can be matched to the upgrade path taken.
        LogUtils.logDebug("\u66f4\u65b0\u6570\u636e\u5e93  oldVersion=" + oldVersion + "  newVersion=" + newVersion, true);
        // Stored versions 1 to 20 each run their own step list and then upgradeFromVersion(21);
        // later versions go straight to upgradeFromVersion. Any exception that escapes leaves the
        // helper's transaction uncommitted, so the stored version stays at oldVersion.
        switch (oldVersion) {
            case 1:
                // Only this path adds updateState to OpenLockerRecordList; from version 2 on, the
                // column is assumed present.
                upgradeOpenRecordUpdateState(sQLiteDatabase);
                upgradeLockerLockType(sQLiteDatabase);
                createOracSensorAndOneTimePwdTables(sQLiteDatabase);
                upgradeSmartLockTable(sQLiteDatabase);
                addOracUserEmailColumns(sQLiteDatabase);
                addOracShareStatusAndLockType(sQLiteDatabase);
                upgradeCheckInHistoryTable(sQLiteDatabase);
                createOracOmkTables(sQLiteDatabase);
                addOracHouseBgAndProfileColumns(sQLiteDatabase);
                // Together with the next line, this rebuilds checkInHistory twice; each pass
                // copies all rows into a fresh table without the tm key.
                rebuildCheckInHistoryAndRecordFromService(sQLiteDatabase);
                rebuildOracCheckInHistoryTable(sQLiteDatabase);
                createOracUserAccountTable(sQLiteDatabase);
                addOracHubColumns(sQLiteDatabase);
                upgradeOacTable(sQLiteDatabase);
                addOracAesKeyAndRecordPassword(sQLiteDatabase);
                addOracPositionColumns(sQLiteDatabase);
                addOracBackupNameToTempLocker(sQLiteDatabase);
                addOracLockerSettingsAndBackupName(sQLiteDatabase);
                addOracOacPermissionColumns(sQLiteDatabase);
                upgradeFeedbackTable(sQLiteDatabase);
                addOracAipnAndEventStream(sQLiteDatabase);
                upgradeFromVersion(sQLiteDatabase, 21);
                return;
            case 2:
                // Same as the version 1 path except that it does not add updateState to
                // OpenLockerRecordList.
                upgradeLockerLockType(sQLiteDatabase);
                createOracSensorAndOneTimePwdTables(sQLiteDatabase);
                upgradeSmartLockTable(sQLiteDatabase);
                addOracUserEmailColumns(sQLiteDatabase);
                addOracShareStatusAndLockType(sQLiteDatabase);
                upgradeCheckInHistoryTable(sQLiteDatabase);
                createOracOmkTables(sQLiteDatabase);
                addOracHouseBgAndProfileColumns(sQLiteDatabase);
                rebuildCheckInHistoryAndRecordFromService(sQLiteDatabase);
                rebuildOracCheckInHistoryTable(sQLiteDatabase);
                createOracUserAccountTable(sQLiteDatabase);
                addOracHubColumns(sQLiteDatabase);
                upgradeOacTable(sQLiteDatabase);
                addOracAesKeyAndRecordPassword(sQLiteDatabase);
                addOracPositionColumns(sQLiteDatabase);
                addOracBackupNameToTempLocker(sQLiteDatabase);
                addOracLockerSettingsAndBackupName(sQLiteDatabase);
                addOracOacPermissionColumns(sQLiteDatabase);
                upgradeFeedbackTable(sQLiteDatabase);
                addOracAipnAndEventStream(sQLiteDatabase);
                upgradeFromVersion(sQLiteDatabase, 21);
                return;
            case 3:
                // From version 3 on, Sensor and OneTimePwd are not recreated; they gain userEmail,
                // byLongTerm and isLongTerm through ALTERs instead.
                upgradeSmartLockTable(sQLiteDatabase);
                addOracUserEmailColumns(sQLiteDatabase);
                addOracUserEmailToSensorAndOneTimePwd(sQLiteDatabase);
                addOracShareStatusAndLockType(sQLiteDatabase);
                upgradeCheckInHistoryTable(sQLiteDatabase);
                createOracOmkTables(sQLiteDatabase);
                addOracHouseBgAndProfileColumns(sQLiteDatabase);
                rebuildCheckInHistoryAndRecordFromService(sQLiteDatabase);
                rebuildOracCheckInHistoryTable(sQLiteDatabase);
                createOracUserAccountTable(sQLiteDatabase);
                addOracHubColumns(sQLiteDatabase);
                upgradeSensorByLongTerm(sQLiteDatabase);
                upgradeOacTable(sQLiteDatabase);
                addOracAesKeyAndRecordPassword(sQLiteDatabase);
                addOracOneTimePwdIsLongTerm(sQLiteDatabase);
                addOracPositionColumns(sQLiteDatabase);
                addOracBackupNameToTempLocker(sQLiteDatabase);
                addOracLockerSettingsAndBackupName(sQLiteDatabase);
                addOracOacPermissionColumns(sQLiteDatabase);
                upgradeFeedbackTable(sQLiteDatabase);
                addOracAipnAndEventStream(sQLiteDatabase);
                upgradeFromVersion(sQLiteDatabase, 21);
                return;
            case 4:
                addOracUserEmailColumns(sQLiteDatabase);
                addOracUserEmailToSensorAndOneTimePwd(sQLiteDatabase);
                addOracShareStatusAndLockType(sQLiteDatabase);
                upgradeCheckInHistoryTable(sQLiteDatabase);
                createOracOmkTables(sQLiteDatabase);
                addOracHouseBgAndProfileColumns(sQLiteDatabase);
                rebuildCheckInHistoryAndRecordFromService(sQLiteDatabase);
                rebuildOracCheckInHistoryTable(sQLiteDatabase);
                createOracUserAccountTable(sQLiteDatabase);
                addOracHubColumns(sQLiteDatabase);
                upgradeSensorByLongTerm(sQLiteDatabase);
                upgradeOacTable(sQLiteDatabase);
                addOracAesKeyAndRecordPassword(sQLiteDatabase);
                addOracOneTimePwdIsLongTerm(sQLiteDatabase);
                addOracPositionColumns(sQLiteDatabase);
                addOracBackupNameToTempLocker(sQLiteDatabase);
                addOracLockerSettingsAndBackupName(sQLiteDatabase);
                addOracOacPermissionColumns(sQLiteDatabase);
                upgradeFeedbackTable(sQLiteDatabase);
                addOracAipnAndEventStream(sQLiteDatabase);
                upgradeFromVersion(sQLiteDatabase, 21);
                return;
            case 5:
                addOracShareStatusAndLockType(sQLiteDatabase);
                upgradeCheckInHistoryTable(sQLiteDatabase);
                createOracOmkTables(sQLiteDatabase);
                addOracHouseBgAndProfileColumns(sQLiteDatabase);
                rebuildCheckInHistoryAndRecordFromService(sQLiteDatabase);
                rebuildOracCheckInHistoryTable(sQLiteDatabase);
                createOracUserAccountTable(sQLiteDatabase);
                addOracHubColumns(sQLiteDatabase);
                upgradeSensorByLongTerm(sQLiteDatabase);
                upgradeOacTable(sQLiteDatabase);
                addOracAesKeyAndRecordPassword(sQLiteDatabase);
                addOracOneTimePwdIsLongTerm(sQLiteDatabase);
                addOracPositionColumns(sQLiteDatabase);
                addOracBackupNameToTempLocker(sQLiteDatabase);
                addOracLockerSettingsAndBackupName(sQLiteDatabase);
                addOracOacPermissionColumns(sQLiteDatabase);
                upgradeFeedbackTable(sQLiteDatabase);
                addOracAipnAndEventStream(sQLiteDatabase);
                upgradeFromVersion(sQLiteDatabase, 21);
                return;
            case 6:
                upgradeCheckInHistoryTable(sQLiteDatabase);
                createOracOmkTables(sQLiteDatabase);
                addOracHouseBgAndProfileColumns(sQLiteDatabase);
                rebuildCheckInHistoryAndRecordFromService(sQLiteDatabase);
                rebuildOracCheckInHistoryTable(sQLiteDatabase);
                createOracUserAccountTable(sQLiteDatabase);
                addOracHubColumns(sQLiteDatabase);
                upgradeSensorByLongTerm(sQLiteDatabase);
                upgradeOacTable(sQLiteDatabase);
                addOracAesKeyAndRecordPassword(sQLiteDatabase);
                addOracOneTimePwdIsLongTerm(sQLiteDatabase);
                addOracPositionColumns(sQLiteDatabase);
                addOracBackupNameToTempLocker(sQLiteDatabase);
                addOracLockerSettingsAndBackupName(sQLiteDatabase);
                addOracOacPermissionColumns(sQLiteDatabase);
                upgradeFeedbackTable(sQLiteDatabase);
                addOracAipnAndEventStream(sQLiteDatabase);
                upgradeFromVersion(sQLiteDatabase, 21);
                return;
            case 7:
                // From version 7, createOracOmkTables is followed by adding pwid and tpt to
                // checkInHistory, before that table is rebuilt.
                createOracOmkTables(sQLiteDatabase);
                addOracCheckInHistoryPwidAndTpt(sQLiteDatabase);
                addOracHouseBgAndProfileColumns(sQLiteDatabase);
                rebuildCheckInHistoryAndRecordFromService(sQLiteDatabase);
                rebuildOracCheckInHistoryTable(sQLiteDatabase);
                createOracUserAccountTable(sQLiteDatabase);
                addOracHubColumns(sQLiteDatabase);
                upgradeSensorByLongTerm(sQLiteDatabase);
                upgradeOacTable(sQLiteDatabase);
                addOracAesKeyAndRecordPassword(sQLiteDatabase);
                addOracOneTimePwdIsLongTerm(sQLiteDatabase);
                addOracPositionColumns(sQLiteDatabase);
                addOracBackupNameToTempLocker(sQLiteDatabase);
                addOracLockerSettingsAndBackupName(sQLiteDatabase);
                addOracOacPermissionColumns(sQLiteDatabase);
                upgradeFeedbackTable(sQLiteDatabase);
                addOracAipnAndEventStream(sQLiteDatabase);
                upgradeFromVersion(sQLiteDatabase, 21);
                return;
            case 8:
                addOracCheckInHistoryPwidAndTpt(sQLiteDatabase);
                addOracHouseBgAndProfileColumns(sQLiteDatabase);
                rebuildCheckInHistoryAndRecordFromService(sQLiteDatabase);
                rebuildOracCheckInHistoryTable(sQLiteDatabase);
                createOracUserAccountTable(sQLiteDatabase);
                addOracHubColumns(sQLiteDatabase);
                upgradeSensorByLongTerm(sQLiteDatabase);
                upgradeOmkTablesByLongTerm(sQLiteDatabase);
                upgradeOacTable(sQLiteDatabase);
                addOracAesKeyAndRecordPassword(sQLiteDatabase);
                // Version 8 is the first path that adds the date columns to omk_user_table.
                addOracOmkUserDateColumns(sQLiteDatabase);
                addOracOneTimePwdIsLongTerm(sQLiteDatabase);
                addOracPositionColumns(sQLiteDatabase);
                addOracBackupNameToTempLocker(sQLiteDatabase);
                addOracLockerSettingsAndBackupName(sQLiteDatabase);
                addOracOacPermissionColumns(sQLiteDatabase);
                upgradeFeedbackTable(sQLiteDatabase);
                addOracAipnAndEventStream(sQLiteDatabase);
                upgradeFromVersion(sQLiteDatabase, 21);
                return;
            case 9:
                addOracHouseBgAndProfileColumns(sQLiteDatabase);
                rebuildCheckInHistoryAndRecordFromService(sQLiteDatabase);
                rebuildOracCheckInHistoryTable(sQLiteDatabase);
                createOracUserAccountTable(sQLiteDatabase);
                addOracHubColumns(sQLiteDatabase);
                upgradeSensorByLongTerm(sQLiteDatabase);
                // From version 8 the omk tables gain byLongTerm through ALTERs.
                upgradeOmkTablesByLongTerm(sQLiteDatabase);
                upgradeOacTable(sQLiteDatabase);
                addOracAesKeyAndRecordPassword(sQLiteDatabase);
                addOracOmkUserDateColumns(sQLiteDatabase);
                addOracOneTimePwdIsLongTerm(sQLiteDatabase);
                addOracPositionColumns(sQLiteDatabase);
                addOracBackupNameToTempLocker(sQLiteDatabase);
                addOracLockerSettingsAndBackupName(sQLiteDatabase);
                addOracOacPermissionColumns(sQLiteDatabase);
                upgradeFeedbackTable(sQLiteDatabase);
                addOracAipnAndEventStream(sQLiteDatabase);
                upgradeFromVersion(sQLiteDatabase, 21);
                return;
            case 10:
                rebuildCheckInHistoryAndRecordFromService(sQLiteDatabase);
                rebuildOracCheckInHistoryTable(sQLiteDatabase);
                createOracUserAccountTable(sQLiteDatabase);
                addOracHubColumns(sQLiteDatabase);
                upgradeSensorByLongTerm(sQLiteDatabase);
                upgradeOmkTablesByLongTerm(sQLiteDatabase);
                upgradeOacTable(sQLiteDatabase);
                addOracAesKeyAndRecordPassword(sQLiteDatabase);
                addOracOmkUserDateColumns(sQLiteDatabase);
                addOracOneTimePwdIsLongTerm(sQLiteDatabase);
                addOracPositionColumns(sQLiteDatabase);
                addOracBackupNameToTempLocker(sQLiteDatabase);
                addOracLockerSettingsAndBackupName(sQLiteDatabase);
                addOracOacPermissionColumns(sQLiteDatabase);
                upgradeFeedbackTable(sQLiteDatabase);
                addOracAipnAndEventStream(sQLiteDatabase);
                upgradeFromVersion(sQLiteDatabase, 21);
                return;
            case 11:
                createOracUserAccountTable(sQLiteDatabase);
                addOracHubColumns(sQLiteDatabase);
                upgradeSensorByLongTerm(sQLiteDatabase);
                upgradeOmkTablesByLongTerm(sQLiteDatabase);
                upgradeOacTable(sQLiteDatabase);
                addOracAesKeyAndRecordPassword(sQLiteDatabase);
                addOracOmkUserDateColumns(sQLiteDatabase);
                addOracOneTimePwdIsLongTerm(sQLiteDatabase);
                addOracPositionColumns(sQLiteDatabase);
                addOracBackupNameToTempLocker(sQLiteDatabase);
                addOracLockerSettingsAndBackupName(sQLiteDatabase);
                addOracOacPermissionColumns(sQLiteDatabase);
                upgradeFeedbackTable(sQLiteDatabase);
                addOracAipnAndEventStream(sQLiteDatabase);
                upgradeFromVersion(sQLiteDatabase, 21);
                return;
            case 12:
                addOracHubColumns(sQLiteDatabase);
                upgradeSensorByLongTerm(sQLiteDatabase);
                upgradeOmkTablesByLongTerm(sQLiteDatabase);
                upgradeOacTable(sQLiteDatabase);
                addOracAesKeyAndRecordPassword(sQLiteDatabase);
                addOracOmkUserDateColumns(sQLiteDatabase);
                addOracOneTimePwdIsLongTerm(sQLiteDatabase);
                addOracPositionColumns(sQLiteDatabase);
                addOracBackupNameToTempLocker(sQLiteDatabase);
                addOracLockerSettingsAndBackupName(sQLiteDatabase);
                addOracOacPermissionColumns(sQLiteDatabase);
                upgradeFeedbackTable(sQLiteDatabase);
                addOracAipnAndEventStream(sQLiteDatabase);
                upgradeFromVersion(sQLiteDatabase, 21);
                return;
            case 13:
                upgradeOacTable(sQLiteDatabase);
                addOracAesKeyAndRecordPassword(sQLiteDatabase);
                addOracOmkUserDateColumns(sQLiteDatabase);
                addOracOneTimePwdIsLongTerm(sQLiteDatabase);
                addOracPositionColumns(sQLiteDatabase);
                addOracBackupNameToTempLocker(sQLiteDatabase);
                addOracLockerSettingsAndBackupName(sQLiteDatabase);
                addOracOacPermissionColumns(sQLiteDatabase);
                upgradeFeedbackTable(sQLiteDatabase);
                addOracAipnAndEventStream(sQLiteDatabase);
                upgradeFromVersion(sQLiteDatabase, 21);
                return;
            case 14:
                addOracPositionColumns(sQLiteDatabase);
                addOracBackupNameToTempLocker(sQLiteDatabase);
                addOracLockerSettingsAndBackupName(sQLiteDatabase);
                addOracOacPermissionColumns(sQLiteDatabase);
                upgradeFeedbackTable(sQLiteDatabase);
                // From version 14 on, oac gains the one-time array columns, and the earlier steps
                // up to addOracOneTimePwdIsLongTerm are left out.
                addOracOneTimeArrayColumnsToOac(sQLiteDatabase);
                addOracAipnAndEventStream(sQLiteDatabase);
                upgradeFromVersion(sQLiteDatabase, 21);
                return;
            case 15:
                addOracBackupNameToTempLocker(sQLiteDatabase);
                addOracLockerSettingsAndBackupName(sQLiteDatabase);
                addOracOacPermissionColumns(sQLiteDatabase);
                upgradeFeedbackTable(sQLiteDatabase);
                addOracOneTimeArrayColumnsToOac(sQLiteDatabase);
                addOracAipnAndEventStream(sQLiteDatabase);
                upgradeFromVersion(sQLiteDatabase, 21);
                return;
            case 16:
                addOracLockerSettingsAndBackupName(sQLiteDatabase);
                // The version 16 path calls addOracOacPermissionColumns, like the paths for 15
                // and 17.
                addOracOacPermissionColumns(sQLiteDatabase);
                upgradeFeedbackTable(sQLiteDatabase);
                addOracOneTimeArrayColumnsToOac(sQLiteDatabase);
                addOracAipnAndEventStream(sQLiteDatabase);
                upgradeFromVersion(sQLiteDatabase, 21);
                return;
            case 17:
                addOracOacPermissionColumns(sQLiteDatabase);
                upgradeFeedbackTable(sQLiteDatabase);
                addOracOneTimeArrayColumnsToOac(sQLiteDatabase);
                addOracAipnAndEventStream(sQLiteDatabase);
                upgradeFromVersion(sQLiteDatabase, 21);
                return;
            case 18:
                upgradeFeedbackTable(sQLiteDatabase);
                addOracOneTimeArrayColumnsToOac(sQLiteDatabase);
                addOracAipnAndEventStream(sQLiteDatabase);
                upgradeFromVersion(sQLiteDatabase, 21);
                return;
            case 19:
                addOracOneTimeArrayColumnsToOac(sQLiteDatabase);
                addOracAipnAndEventStream(sQLiteDatabase);
                upgradeFromVersion(sQLiteDatabase, 21);
                return;
            case 20:
                // Version 20 needs only the MyLockerList columns and eventStream before joining
                // the shared steps.
                addOracAipnAndEventStream(sQLiteDatabase);
                upgradeFromVersion(sQLiteDatabase, 21);
                return;
            default:
                // Stored versions 21 to 63 go straight to the fall-through switch.
                upgradeFromVersion(sQLiteDatabase, oldVersion);
                return;
        }
    }

    /**
     * Used only through upgradeLockerLockType on the version 1 and 2 paths.
     */
    public final void addOracLockTypeToLocker(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN lockType TEXT;");
    }

    /**
     * id is a TEXT primary key; duplicates fail to insert.
     */
    public final void createOracTaskTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE task(id TEXT PRIMARY KEY, name TEXT ,type TEXT, status TEXT, original_lock_uuid TEXT ,imitative_lock_uuid TEXT ,create_time INTEGER, userEmail TEXT );");
    }

    /**
     * peripheralMode is guarded and may fail quietly; the alarm columns, user_sensor column,
     * user_relation table and record column after it are not, so any failure there escapes the
     * migration.
     */
    public final void addOracAlarmAndRelationColumns(SQLiteDatabase sQLiteDatabase) {
        addOracPeripheralModeToLockConfig(sQLiteDatabase);
        addOracAlarmColumns(sQLiteDatabase);
        addOracEmergencySensorColumn(sQLiteDatabase);
        createOracUserRelationTable(sQLiteDatabase);
        addOracRelationUserIdToOpenRecord(sQLiteDatabase);
    }

    /**
     * Unguarded; called first in addOracUserEmailColumns, so a failure here stops the other four
     * tables.
     */
    public final void addOracUserEmailToLocker(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN userEmail TEXT;");
    }

    public final void addOracUserEmailToTempUser(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE TempUserList add COLUMN userEmail TEXT;");
    }

    /**
     * addType defaults to 1 and weekData to 0, matching the values that ALTER steps give older
     * rows.
     */
    public final void createOracTempUserListTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE TempUserList(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, beginDate TEXT, endDate TEXT, remark TEXT, uuid TEXT, password TEXT, timeZone TEXT, pwdid INTEGER, macAddrss TEXT, masterCode TEXT, oldtk TEXT, lockname TEXT, userEmail TEXT, profile TEXT , isLongTerm INTEGER ,byLongTerm INTEGER, pwdStatus INTEGER, backup_name INTEGER, hasOacPermissionAdmin INTEGER ,weekData INTEGER default 0 ,addType INTEGER default 1);");
    }

    /**
     * Four plain CREATE TABLE statements; an existing order_table stops the other three.
     */
    public final void createOracOrderTables(SQLiteDatabase sQLiteDatabase) {
        ctreateOrdrTable(sQLiteDatabase);
        ctreateOrdrPhotoTable(sQLiteDatabase);
        ctreateOrdrStatisticsTable(sQLiteDatabase);
        ctreateOrdrReviewReasonTable(sQLiteDatabase);
    }

    /**
     * Runs first inside addOracPowerSavingAndScheduleTables' try; a failure here skips everything
     * after it.
     */
    public final void addOracClientIdAndPowerSavingToLockerList(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN clientId TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN powerSavingModel INTEGER;");
    }

    public final void addOracETypeToTempUser(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE TempUserList add COLUMN eType INTEGER;");
    }

    /**
     * Most user columns are NOT NULL without defaults; unlockMode, unlimited and userId default to
     * 0, so an insert may omit them.
     */
    public final void createUserTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE user(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT , userNo TEXT NOT NULL ,firstName TEXT NOT NULL ,lastName TEXT NOT NULL ,email TEXT NOT NULL , account TEXT NOT NULL , password TEXT NOT NULL , phone TEXT , companyNo INTEGER , deptNo INTEGER , jobNo INTEGER , unlockMode INTEGER DEFAULT 0 , unlimited INTEGER  DEFAULT 0 ,profile TEXT ,userId INTEGER DEFAULT 0 );");
    }

    /**
     * Runs at case 47.
     */
    public final void upgradePushMessageUrl(SQLiteDatabase sQLiteDatabase) {
        addOracUrlToPush(sQLiteDatabase);
    }

    public final void addOracDeviceNameToLocker(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN deviceName TEXT;");
    }

    /**
     * Declared TEXT, so counts are stored as text affinity values.
     */
    public final void addOracFaceIdCountToAccessUser(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE access_user add COLUMN number_of_face_id TEXT;");
    }

    /**
     * IF NOT EXISTS; isLongTerm and hasOacPermission already default to 0 here.
     */
    public final void createOracUserAccountTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS user_account(id TEXT, duType TEXT, pwdId TEXT, firstName TEXT, lastName TEXT, uuid TEXT, userEmail TEXT, isLongTerm INTEGER DEFAULT 0, hasOacPermission INTEGER DEFAULT 0 );");
    }

    /**
     * Existing sensors read type 0 after this; the other three columns start NULL.
     */
    public final void addOracServerSensorColumns(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE Sensor add COLUMN serverSensorId TEXT ;");
        sQLiteDatabase.execSQL("ALTER TABLE Sensor add COLUMN type INTEGER DEFAULT 0;");
        sQLiteDatabase.execSQL("ALTER TABLE Sensor add COLUMN acuName TEXT ;");
        sQLiteDatabase.execSQL("ALTER TABLE Sensor add COLUMN acuId INTEGER ;");
    }

    public final void addOracDeviceSecretToLocker(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN deviceSecret TEXT;");
    }

    /**
     * Pairs user_id with related_user_id per device; created at case 45.
     */
    public final void createOracUserRelationTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE user_relation(id INTEGER PRIMARY KEY AUTOINCREMENT, device_id TEXT, user_id INTEGER, related_user_id INTEGER, multi_auth_state INTEGER, create_time INTEGER, user_email TEXT );");
    }

    /**
     * Five unguarded ALTERs in a fixed order; the first existing column leaves the rest unadded.
     */
    public final void addOracUserEmailColumns(SQLiteDatabase sQLiteDatabase) {
        addOracUserEmailToLocker(sQLiteDatabase);
        addOracUserEmailToTempLocker(sQLiteDatabase);
        addOracUserEmailToTempUser(sQLiteDatabase);
        addOracUserEmailToFamilyUser(sQLiteDatabase);
        addOracUserEmailToOpenRecord(sQLiteDatabase);
    }

    public final void addOracHouseBgToLocker(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN houseBg TEXT;");
    }

    /**
     * One try for three columns; if doorbellPermission exists, the two after it are skipped and
     * only the log line records it.
     */
    public final void addOracDoorbellPermissionColumns(SQLiteDatabase sQLiteDatabase) {
        try {
            sQLiteDatabase.execSQL("ALTER TABLE access_user add COLUMN doorbellPermission INTEGER;");
            sQLiteDatabase.execSQL("ALTER TABLE access_user add COLUMN videoDoorbellPermission INTEGER;");
            sQLiteDatabase.execSQL("ALTER TABLE access_user add COLUMN lockFunctionPermission INTEGER;");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logDebug("alertUserAccessUserTableVersion57: " + e.getMessage());
        }
    }

    /**
     * Created at case 41; case 45 adds is_emergency_sensor.
     */
    public final void createOracUserSensorTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE user_sensor(id INTEGER PRIMARY KEY AUTOINCREMENT, sensor_index INTEGER, uuid TEXT ,pwd_id INTEGER, user_id INTEGER, admin_user_id INTEGER, name TEXT ,sensor_id INTEGER,type INTEGER, max_capacity INTEGER ,sensor_no TEXT,role INTEGER,sub_sensor_id INTEGER,subSensorNo TEXT,medium_id INTEGER, create_time INTEGER, user_email TEXT );");
    }

    /**
     * The catch is empty: the first failing statement ends the method, later statements do not
     * run, and nothing is printed or logged.
     */
    public final void addOracOacPermissionAndPayment(SQLiteDatabase sQLiteDatabase) {
        try {
            sQLiteDatabase.execSQL("ALTER TABLE access_user add COLUMN oacPermission INTEGER DEFAULT 0 ;");
            addOracPaymentColumnsToLocker(sQLiteDatabase);
            addOracPaymentColumnsToTempLocker(sQLiteDatabase);
            sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN pc_status TEXT;");
        } catch (Exception e) {
        }
    }

    public final void addOracHubIdToLocker(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN hubId TEXT;");
    }

    /**
     * Called inside addOracOacPermissionAndPayment's try, so a failure here skips the temp-locker
     * payment columns.
     */
    public final void addOracPaymentColumnsToLocker(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN isPay INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN productId INTEGER;");
    }

    /**
     * Same column layout and NOT NULL rules as energy_saving_schedule.
     */
    public final void createOracWelcomeModeTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS welcome_mode(id INTEGER PRIMARY KEY NOT NULL , user_id INTEGER NOT NULL , number INTEGER NOT NULL , device_id TEXT NOT NULL , sync_flag INTEGER NOT NULL , ip_switch INTEGER NOT NULL , begin_hour INTEGER NOT NULL , begin_minute INTEGER NOT NULL , end_hour INTEGER NOT NULL , end_minute INTEGER NOT NULL , week INTEGER NOT NULL , created_date INTEGER , update_date INTEGER , user_email TEXT );");
    }

    /**
     * Empty catch: if hasLogPermission exists, hasSettingsPermissionAdmin is skipped with nothing
     * reported.
     */
    public final void addOracLogPermissionToTempLocker(SQLiteDatabase sQLiteDatabase) {
        try {
            sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN hasLogPermission INTEGER DEFAULT 0 ;");
            sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN hasSettingsPermissionAdmin INTEGER DEFAULT 0 ;");
        } catch (Exception e) {
        }
    }

    /**
     * Alters user_sensor, which case 41 creates.
     */
    public final void addOracEmergencySensorColumn(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE user_sensor add COLUMN is_emergency_sensor INTEGER ;");
    }

    /**
     * Five plain CREATE TABLE statements for the core tables; used only by onCreate within this
     * class.
     */
    public final void createOracBaseTables(SQLiteDatabase sQLiteDatabase) {
        createOracMyLockerListTable(sQLiteDatabase);
        createOracMyTempLockerListTable(sQLiteDatabase);
        createOracTempUserListTable(sQLiteDatabase);
        createOracFamilyUserListTable(sQLiteDatabase);
        createOracOpenLockerRecordTable(sQLiteDatabase);
    }

    /**
     * Runs at case 51; an existing column only prints a stack trace.
     */
    public final void addOracLockCoverAlarmToLockConfig(SQLiteDatabase sQLiteDatabase) {
        try {
            sQLiteDatabase.execSQL("ALTER TABLE lockConfig add COLUMN lockCoverAlarm INTEGER ;");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void addOracIothostToLocker(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN iothost TEXT;");
    }

    /**
     * Fifteen unguarded ALTERs over five tables; MyLockerList first, so a failure there leaves
     * every later table unchanged.
     */
    public final void addOracHouseColumns(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN houseId INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN roomId INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN pc_status TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN ble_sound INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN hub_version TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE TempUserList add COLUMN app_key INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE TempUserList add COLUMN zone TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN app_key INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN zone TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN ble_sound INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE omk_user_table add COLUMN pwdid INTEGER;");
        sQLiteDatabase.execSQL("ALTER TABLE omk_user_table add COLUMN pwd_type TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE user_account add COLUMN ekey_type TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE user_account add COLUMN start_date TEXT;");
        sQLiteDatabase.execSQL("ALTER TABLE user_account add COLUMN end_date TEXT;");
    }

    /**
     * Called on onUpgrade paths from versions 1 to 9; all four ALTERs are unguarded.
     */
    public final void addOracHouseBgAndProfileColumns(SQLiteDatabase sQLiteDatabase) {
        addOracHouseBgToLocker(sQLiteDatabase);
        addOracFirstShowRemarkToTempLocker(sQLiteDatabase);
        addOracProfileToFamilyUser(sQLiteDatabase);
        addOracProfileToTempUser(sQLiteDatabase);
    }

    /**
     * Runs at case 52; the create uses IF NOT EXISTS and a failure only prints.
     */
    public final void upgradeFeedbackMediaPreviewTable(SQLiteDatabase sQLiteDatabase) {
        try {
            createOracFeedbackMediaPreviewTable(sQLiteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three unguarded MyTempLockerList columns added inside addOracHubColumns.
     */
    public final void addOracLongTermToTempLocker(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add Column isLongTerm INTEGER");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add Column longTermRemind INTEGER");
        sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add Column token TEXT");
    }

    /**
     * Rebuilds checkInHistory, then adds fromService; the callers run
     * rebuildOracCheckInHistoryTable again right after.
     */
    public final void rebuildCheckInHistoryAndRecordFromService(SQLiteDatabase sQLiteDatabase) {
        rebuildOracCheckInHistoryTable(sQLiteDatabase);
        addOracFromServiceToOpenRecord(sQLiteDatabase);
    }

    /**
     * One try; if MyLockerList already has unicodeName, the MyTempLockerList column is skipped.
     */
    public final void addOracUnicodeNameColumns(SQLiteDatabase sQLiteDatabase) {
        try {
            sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN unicodeName TEXT;");
            sQLiteDatabase.execSQL("ALTER TABLE MyTempLockerList add COLUMN unicodeName TEXT;");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void addOracProductKeyToLocker(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN productKey TEXT;");
    }

    /**
     * Runs at case 28 after user and company are created.
     */
    public final void addOracUserNoAndKeysColumns(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE TempUserList add COLUMN userNo TEXT ;");
        sQLiteDatabase.execSQL("ALTER TABLE Sensor add COLUMN userNo TEXT ;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN aesKey TEXT ;");
        sQLiteDatabase.execSQL("ALTER TABLE MyLockerList add COLUMN guestKey TEXT ;");
    }

    /**
     * Nine steps in order; none is guarded, so the first existing column stops the rest.
     */
    public final void addOracHubColumns(SQLiteDatabase sQLiteDatabase) {
        addOracHubIdToLocker(sQLiteDatabase);
        addOracRemoteControlColumn(sQLiteDatabase);
        addOracProductKeyToLocker(sQLiteDatabase);
        addOracDeviceNameToLocker(sQLiteDatabase);
        addOracDeviceSecretToLocker(sQLiteDatabase);
        addOracIothostToLocker(sQLiteDatabase);
        addOracLongTermToTempLocker(sQLiteDatabase);
        addOracRfidColumns(sQLiteDatabase);
        addOracTempUserLongTerm(sQLiteDatabase);
    }

    /**
     * Three tables under one try: a failure on workSpaces skips the other two. Cases 54 and 55
     * both call this, and the IF NOT EXISTS makes the second call a no-op.
     */
    public final void createOracWorkSpaceTables(SQLiteDatabase sQLiteDatabase) {
        try {
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS workSpaces(id INTEGER PRIMARY KEY AUTOINCREMENT  , pmcId TEXT NOT NULL , pmcName TEXT NOT NULL , account TEXT NOT NULL  );");
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS workSpacesLockList(id INTEGER PRIMARY KEY AUTOINCREMENT  , pmcId INTEGER NOT NULL , buildingId INTEGER NOT NULL , roomId INTEGER NOT NULL , deviceId TEXT NOT NULL , account TEXT NOT NULL  );");
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS workSpacesRoom(id INTEGER PRIMARY KEY AUTOINCREMENT  , pmcId INTEGER NOT NULL , pmcName TEXT NOT NULL , propertyId INTEGER NOT NULL , propertyName TEXT NOT NULL , buildingId INTEGER NOT NULL , buildingName TEXT NOT NULL , roomId INTEGER NOT NULL , roomName TEXT NOT NULL , account TEXT NOT NULL  );");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
