/*
 * An offline access code generator of a lock (oac table): the random numbers, sort and verify
 * types and code arrays the lock and the app share, from which codes are derived without a
 * connection, plus the state of the one-time code sequences (xTimes/yTimes, oneTimeArray*,
 * lastShortOneTimeIndex). name, password, message, startDate/endDate and oneTimeOAC describe the
 * code being shared at the moment and are not stored. Travels between screens as a Parcelable;
 * the Parcel constructor reads the fields in the order writeToParcel writes them.
 */
package com.pg.smartlocker.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonParser;

/**
 * Holds a generator's shared state together with the code being shared at the moment, so one
 * object can travel between screens. Gson or table code elsewhere reads the plain getters and
 * setters, and no method besides reverse() checks or changes the values.
 */
public class OACBean implements Parcelable {
    private String id;
    private String randomNumbersA;
    private String randomNumbersB;
    private String randomNumbersC;
    private String randomNumbersD;
    private String encode;
    private long createTime;
    private String uuid;
    private String userEmail;
    /**
     * An int here, while OMKRecord keeps its own byLongTerm as a boolean, so moving a value
     * between the two needs a conversion.
     */
    private int byLongTerm;
    private String arrayX;
    private String arrayY;
    private int sortType;
    private int verifyType;
    /**
     * Counters of the one-time code sequences. This class only stores and parcels them; nothing
     * here raises or resets them.
     */
    private int xTimes;
    private int yTimes;
    /**
     * Each one-time array is kept as text. Only array B is parsed here, by reverse(), which
     * expects a JSON array.
     */
    private String oneTimeArrayA;
    private String oneTimeArrayB;
    private String oneTimeArrayC;
    private int oneTimeC;
    /**
     * Index of the last code taken from array B. reverse() compares the index plus one with the
     * size of that array, so the index counts from 0.
     */
    private int lastShortOneTimeIndex;
    private String pairTimeZone;
    /**
     * These six fields describe the code being shared right now. They are still parceled, so they
     * survive the move from one screen to the next.
     */
    private String name;
    private String password;
    private String message;
    private long startDate;
    private long endDate;
    private boolean oneTimeOAC;

    public OACBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with the same read and
     * write type for each. Adding, removing or reordering a field on one side only shifts every
     * later read and corrupts the object, or throws at read time.
     */
    protected OACBean(Parcel in) {
        id = in.readString();
        randomNumbersA = in.readString();
        randomNumbersB = in.readString();
        randomNumbersC = in.readString();
        randomNumbersD = in.readString();
        encode = in.readString();
        // createTime, startDate and endDate are longs, so they go through readLong and writeLong.
        // Using readInt on one of them would misalign every field after it.
        createTime = in.readLong();
        uuid = in.readString();
        userEmail = in.readString();
        byLongTerm = in.readInt();
        arrayX = in.readString();
        arrayY = in.readString();
        sortType = in.readInt();
        verifyType = in.readInt();
        xTimes = in.readInt();
        yTimes = in.readInt();
        oneTimeArrayA = in.readString();
        oneTimeArrayB = in.readString();
        oneTimeArrayC = in.readString();
        oneTimeC = in.readInt();
        lastShortOneTimeIndex = in.readInt();
        pairTimeZone = in.readString();
        name = in.readString();
        password = in.readString();
        message = in.readString();
        startDate = in.readLong();
        endDate = in.readLong();
        // Parcel has no boolean here, so the flag travels as one byte: 1 for true, 0 for false,
        // and any nonzero byte reads back as true.
        oneTimeOAC = in.readByte() != 0;
    }

    /**
     * flags is ignored. The output is the same whether or not the object is a return value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(randomNumbersA);
        dest.writeString(randomNumbersB);
        dest.writeString(randomNumbersC);
        dest.writeString(randomNumbersD);
        dest.writeString(encode);
        dest.writeLong(createTime);
        dest.writeString(uuid);
        dest.writeString(userEmail);
        dest.writeInt(byLongTerm);
        dest.writeString(arrayX);
        dest.writeString(arrayY);
        dest.writeInt(sortType);
        dest.writeInt(verifyType);
        dest.writeInt(xTimes);
        dest.writeInt(yTimes);
        dest.writeString(oneTimeArrayA);
        dest.writeString(oneTimeArrayB);
        dest.writeString(oneTimeArrayC);
        dest.writeInt(oneTimeC);
        dest.writeInt(lastShortOneTimeIndex);
        dest.writeString(pairTimeZone);
        dest.writeString(name);
        dest.writeString(password);
        dest.writeString(message);
        dest.writeLong(startDate);
        dest.writeLong(endDate);
        dest.writeByte((byte) (oneTimeOAC ? 1 : 0));
    }

    /**
     * 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds the object from
     * a Parcel, so renaming it or making it non-static breaks unparceling.
     */
    public static final Creator<OACBean> CREATOR = new Creator<OACBean>() {
        @Override
        public OACBean createFromParcel(Parcel in) {
            return new OACBean(in);
        }

        @Override
        public OACBean[] newArray(int size) {
            return new OACBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRandomNumbersA() {
        return randomNumbersA;
    }

    public void setRandomNumbersA(String randomNumbersA) {
        this.randomNumbersA = randomNumbersA;
    }

    public String getRandomNumbersB() {
        return randomNumbersB;
    }

    public void setRandomNumbersB(String randomNumbersB) {
        this.randomNumbersB = randomNumbersB;
    }

    public String getRandomNumbersC() {
        return randomNumbersC;
    }

    public void setRandomNumbersC(String randomNumbersC) {
        this.randomNumbersC = randomNumbersC;
    }

    public String getRandomNumbersD() {
        return randomNumbersD;
    }

    public void setRandomNumbersD(String randomNumbersD) {
        this.randomNumbersD = randomNumbersD;
    }

    public String getEncode() {
        return encode;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public int getByLongTerm() {
        return byLongTerm;
    }

    public void setByLongTerm(int byLongTerm) {
        this.byLongTerm = byLongTerm;
    }

    public String getArrayX() {
        return arrayX;
    }

    public void setArrayX(String arrayX) {
        this.arrayX = arrayX;
    }

    public String getArrayY() {
        return arrayY;
    }

    public void setArrayY(String arrayY) {
        this.arrayY = arrayY;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public int getxTimes() {
        return xTimes;
    }

    public void setxTimes(int xTimes) {
        this.xTimes = xTimes;
    }

    public int getyTimes() {
        return yTimes;
    }

    public void setyTimes(int yTimes) {
        this.yTimes = yTimes;
    }

    public String getOneTimeArrayA() {
        return oneTimeArrayA;
    }

    public void setOneTimeArrayA(String oneTimeArrayA) {
        this.oneTimeArrayA = oneTimeArrayA;
    }

    public String getOneTimeArrayB() {
        return oneTimeArrayB;
    }

    public void setOneTimeArrayB(String oneTimeArrayB) {
        this.oneTimeArrayB = oneTimeArrayB;
    }

    public String getOneTimeArrayC() {
        return oneTimeArrayC;
    }

    public void setOneTimeArrayC(String oneTimeArrayC) {
        this.oneTimeArrayC = oneTimeArrayC;
    }

    public int getOneTimeC() {
        return oneTimeC;
    }

    public void setOneTimeC(int oneTimeC) {
        this.oneTimeC = oneTimeC;
    }

    public int getLastShortOneTimeIndex() {
        return lastShortOneTimeIndex;
    }

    public void setLastShortOneTimeIndex(int lastShortOneTimeIndex) {
        this.lastShortOneTimeIndex = lastShortOneTimeIndex;
    }

    public String getPairTimeZone() {
        return pairTimeZone;
    }

    public void setPairTimeZone(String pairTimeZone) {
        this.pairTimeZone = pairTimeZone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public boolean isOneTimeOAC() {
        return oneTimeOAC;
    }

    public void setOneTimeOAC(boolean oneTimeOAC) {
        this.oneTimeOAC = oneTimeOAC;
    }

    /**
     * True when the short one-time sequence is used up: no array B yet, or the next index would
     * run past its last entry (array B is a JSON array). The caller then builds a new array B and
     * restarts at index 0.
     */
    public boolean reverse() {
        // With no array B there is no short sequence to continue, so the answer is that it is used
        // up.
        if (oneTimeArrayB == null || oneTimeArrayB.isEmpty()) {
            return true;
        }
        try {
            // JsonParser.parseString throws on malformed text, and getAsJsonArray throws when the
            // top level is not an array, for example an object or a number. Both land in the catch
            // below.
            int size = JsonParser.parseString(oneTimeArrayB).getAsJsonArray().size();
            // Example: array B "[4,9,2]" has size 3. Index 1 gives 2 >= 3, false, so the sequence
            // continues; index 2 gives 3 >= 3, true. An empty array "[]" has size 0 and is always
            // used up.
            return lastShortOneTimeIndex + 1 >= size;
        } catch (Exception e) {
            // Any parse failure is treated the same as an exhausted sequence, so the caller
            // rebuilds array B instead of reading a broken one.
            return true;
        }
    }

    @Override
    public String toString() {
        // Prints only the uuid, the times, the counters, the index and the one-time flag. The
        // random numbers, arrays, name, password and message do not appear in the output.
        return "OACBean{uuid='" + uuid + "', createTime=" + createTime + ", xTimes=" + xTimes + ", yTimes=" + yTimes
                + ", lastShortOneTimeIndex=" + lastShortOneTimeIndex + ", oneTimeOAC=" + oneTimeOAC + "}";
    }
}
