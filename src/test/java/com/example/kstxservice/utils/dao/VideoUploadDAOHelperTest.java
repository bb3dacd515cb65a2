/*
 * Checks VideoUploadDAOHelper against the local database: saving, reading newest first, lookups by
 * UUID and by path, deleting one row and clearing the table.
 */
package com.example.kstxservice.utils.dao;

import android.app.Application;
import com.example.kstxservice.entity.VideoUploadCacheInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Runs with a plain Application: the app's own start-up is not part of what is tested here. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class VideoUploadDAOHelperTest {

    /**
     * Any argument may be null when a lookup needs only one field.
     */
    private static VideoUploadCacheInfo info(String path, String uuid, String progress) {
        VideoUploadCacheInfo info = new VideoUploadCacheInfo(path);
        info.setTemporary_UUID(uuid);
        info.setProgress(progress);
        return info;
    }

    @Test
    public void saveReplacesByPathQueriesAndDeletes() {
        VideoUploadDAOHelper dao = new VideoUploadDAOHelper(RuntimeEnvironment.getApplication());
        dao.saveObject(info("/a.mp4", "u1", "0.50"), false);
        dao.saveObject(info("/b.mp4", "u2", "0.00"), false);
        // Saving /a.mp4 again still leaves two rows. /a.mp4 then comes first in descending id
        // order, yet it keeps u1 and 0.50 from its first save.
        dao.saveObject(info("/a.mp4", "u3", "0.00"), true);

        List<VideoUploadCacheInfo> rows = dao.getDataByDesc("id");
        assertEquals(2, rows.size());
        assertEquals("/a.mp4", rows.get(0).getFilePath());
        assertEquals("u1", rows.get(0).getTemporary_UUID());
        assertEquals("0.50", rows.get(0).getProgress());
        assertEquals("/b.mp4", dao.queryByUUID(info(null, "u2", null)).getFilePath());

        // Deleting by u1 removes the /a.mp4 row, so deleteTable reports the one remaining row.
        // Reading the empty table then gives null rather than an empty list.
        dao.deleteByUUID(info(null, "u1", null));
        assertNull(dao.queryByFilePath(info("/a.mp4", null, null)));
        assertEquals(1, dao.deleteTable(VideoUploadCacheInfo.class));
        assertNull(dao.getDataASC("id"));
        dao.closeDB();
    }
}
