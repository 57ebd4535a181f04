/*
 * Builds LockPwdBean codes with the code helper and passes one list to each getter of
 * QueryPwdUtil.INSTANCE. It then compares the pwdIds each getter returns, so each assertion checks
 * which bucket a code lands in. The same list and an empty BluetoothBean feed every getter.
 */
package com.pg.smartlocker.utils;

import static org.junit.Assert.assertEquals;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.LockPwdBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The codes read from a lock are sorted into the host's, guests', family members' and one-time codes. */
@RunWith(RobolectricTestRunner.class)
public class QueryPwdUtilTest {

    /**
     * One int sets the host, long-term and by-long-term flags alike. A code's kind therefore comes
     * from that single value together with its dates and its pwdId.
     */
    private static LockPwdBean code(int type, String pwd, String pwdId, long begin, long end) {
        LockPwdBean bean = new LockPwdBean();
        bean.setHost(type);
        bean.setLongTerm(type);
        bean.setByLongTerm(type);
        bean.setPwd(pwd);
        bean.setPwdId(pwdId);
        bean.setBeginDate(begin);
        bean.setEndDate(end);
        return bean;
    }

    private static List<String> ids(List<LockPwdBean> codes) {
        List<String> ids = new ArrayList<>();
        for (LockPwdBean code : codes) {
            ids.add(code.getPwdId());
        }
        return ids;
    }

    @Test
    public void sortsTheLocksCodes() {
        // The type-1 codes "20" and "9" carry the same 1000–2000 window yet land in different
        // buckets, so only the pwdId separates a guest code from a one-time code. The dateless
        // type-1 code "30" is the family code.
        List<LockPwdBean> codes = Arrays.asList(
                code(LockPwdBean.HOST, "123456", "0", 0, 0),
                code(1, "222222", "20", 1000, 2000),
                code(1, "333333", "30", 0, 0),
                code(1, "444444", "9", 1000, 2000));
        BluetoothBean lock = new BluetoothBean();
        QueryPwdUtil util = QueryPwdUtil.INSTANCE;

        // The HOST-typed code supplies both the host password and the key id "0".
        assertEquals("123456", util.getHostPassword(codes));
        assertEquals("0", util.findKeyId(codes));
        assertEquals(Arrays.asList("20"), ids(util.getGuestPwds(lock, codes)));
        assertEquals(Arrays.asList("30"), ids(util.getFamilyPwds(lock, codes)));
        assertEquals(Arrays.asList("9"), ids(util.getOneTimePwds(lock, codes)));
    }
}
