/*
 * Checks that SharedPreferencesUtils reads back each value it saves. Before any save, the flag
 * reads 0, the UUID reads "", and the FCM id, FCM token and user id read null. After one save of
 * each, every getter returns the saved value.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilsTest {

    @Test
    public void eachValueIsReadBackAsSaved() {
        AppActivity activity = AppTestSupport.start();
        // The activity serves as the Context for the getters that take one; Robolectric starts
        // each test with empty preferences, so these reads show the defaults.
        assertEquals(0, SharedPreferencesUtils.getflag(activity, "initsdkfail"));
        assertEquals("", SharedPreferencesUtils.getUUID(activity, "uuid"));
        assertNull(SharedPreferencesUtils.getFCMID());
        assertNull(SharedPreferencesUtils.getFCMTOKEN());
        assertNull(SharedPreferencesUtils.getUserId());

        SharedPreferencesUtils.saveflag(activity, "initsdkfail", 1);
        SharedPreferencesUtils.setUUID(activity, "uuid", "u-1");
        SharedPreferencesUtils.saveLanguage(activity, "en");
        // These three setters and their getters take no Context, yet each value still reads back
        // within the same test.
        SharedPreferencesUtils.setFCMID("fcm-id");
        SharedPreferencesUtils.setFCMTOKEN("fcm-token");
        SharedPreferencesUtils.setUserId("user-9");

        assertEquals(1, SharedPreferencesUtils.getflag(activity, "initsdkfail"));
        assertEquals("u-1", SharedPreferencesUtils.getUUID(activity, "uuid"));
        // The language saved by saveLanguage is read back through getSelectLanguage, a getter
        // whose name differs from the key-taking pairs above.
        assertEquals("en", SharedPreferencesUtils.getSelectLanguage(activity));
        assertEquals("fcm-id", SharedPreferencesUtils.getFCMID());
        assertEquals("fcm-token", SharedPreferencesUtils.getFCMTOKEN());
        assertEquals("user-9", SharedPreferencesUtils.getUserId());
    }
}
