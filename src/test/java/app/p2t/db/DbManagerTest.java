package app.p2t.db;

import static org.junit.Assert.assertEquals;

import app.db.entity.VoiceTable;
import app.sms.dao.FileDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

    @Test
    public void aFreshInstallKeepsAVoiceRecord() {
        FileDao voices = new DbManager(RuntimeEnvironment.getApplication()).getVoiceService();
        VoiceTable voice = new VoiceTable();
        voice.setCreateBy("1001");
        long id = voices.insert(voice);
        assertEquals("1001", voices.loadVoice(id).getCreateBy());
    }
}
