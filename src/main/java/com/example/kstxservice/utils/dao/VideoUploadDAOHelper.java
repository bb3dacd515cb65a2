/*
 * Stores VideoUploadCacheInfo upload records in a LiteOrm database file and finds or deletes them
 * by local file path or temporary UUID. saveObject deletes any row with the same filePath before
 * saving, and can carry the old row's progress and temporary UUID over to the new record.
 * Single-row queries return the first match or null; list queries return null instead of an empty
 * list. The LiteOrm instance opened in the constructor serves every method until closeDB closes
 * it.
 */
package com.example.kstxservice.utils.dao;

import android.content.Context;

import com.example.kstxservice.entity.VideoUploadCacheInfo;
import com.example.kstxservice.utils.StrUtil;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.List;

public class VideoUploadDAOHelper {
    private final String DBName = "VideoUploadCacheInfo.db";
    private final boolean DEBUGGABLE = false;
    private LiteOrm liteOrm;

    public VideoUploadDAOHelper(Context context) {
        // The file name is fixed, so every helper built here works on the same database file.
        liteOrm = LiteOrm.newSingleInstance(context, DBName);
        liteOrm.setDebugged(DEBUGGABLE);
    }

    /**
     * 覆盖插入数据
     *
     * @param videoUploadCacheInfo
     * @param needReplaceProgress  是否需要保留之前的进度和临时唯一标志
     * @return
     */
    public Object saveObject(VideoUploadCacheInfo videoUploadCacheInfo, boolean needReplaceProgress) {
        // videoUploadCacheInfo must be non-null, since queryByFilePath reads its filePath
        // unchecked; a blank filePath finds nothing, so the record is saved as given.
        VideoUploadCacheInfo queryData = queryByFilePath(videoUploadCacheInfo);
        if (queryData != null) {
            // Deleting before saving makes a repeat save of the same path replace the row. Only
            // when needReplaceProgress is true are the stored progress and temporary UUID copied
            // over, overwriting what the new object held.
            deleteByFilePath(videoUploadCacheInfo);
            if (needReplaceProgress) {
                videoUploadCacheInfo.setProgress(queryData.getProgress());
                videoUploadCacheInfo.setTemporary_UUID(queryData.getTemporary_UUID());
            }
        }
        return liteOrm.save(videoUploadCacheInfo);
    }

    /**
     * 删除表的所有数据
     *
     * @return 删除数量
     */
    public int deleteTable(Class tableClass) {
        // Removes every row of tableClass's table in this file and returns LiteOrm's count.
        return liteOrm.delete(tableClass);
    }

    /**
     * 根据临时唯一标志判断数据库是否存在，存在删除数据
     *
     * @param videoUploadCacheInfo
     */
    public void deleteByUUID(VideoUploadCacheInfo videoUploadCacheInfo) {
        // Null input or a blank temporary UUID returns early, so the delete always carries a
        // filter.
        if (videoUploadCacheInfo == null || StrUtil.isEmpty(videoUploadCacheInfo.getTemporary_UUID())) {
            return;
        }
        // The UUID is bound as a parameter, and every row holding it is removed, not just one.
        liteOrm.delete(new WhereBuilder(VideoUploadCacheInfo.class)
                .where("temporary_UUID = ?", videoUploadCacheInfo.getTemporary_UUID()));
    }

    /**
     * 根据 文件本地存储地址 判断数据库是否存在，存在删除数据
     *
     * @param videoUploadCacheInfo
     */
    public void deleteByFilePath(VideoUploadCacheInfo videoUploadCacheInfo) {
        if (videoUploadCacheInfo == null || StrUtil.isEmpty(videoUploadCacheInfo.getFilePath())) {
            return;
        }
        liteOrm.delete(new WhereBuilder(VideoUploadCacheInfo.class)
                .where("filePath = ?", videoUploadCacheInfo.getFilePath()));
    }

    /**
     * 根据临时 唯一标志 查询本地数据
     *
     * @param videoUploadCacheInfo
     * @return
     */
    public VideoUploadCacheInfo queryByUUID(VideoUploadCacheInfo videoUploadCacheInfo) {
        // Unlike the delete methods, a null argument throws here; a blank UUID returns null.
        if (StrUtil.isEmpty(videoUploadCacheInfo.getTemporary_UUID())) {
            return null;
        }
        List<VideoUploadCacheInfo> list = liteOrm.query(new QueryBuilder(VideoUploadCacheInfo.class)
                .where("temporary_UUID = ?", videoUploadCacheInfo.getTemporary_UUID()));
        // When several rows share the UUID, only the first returned is used.
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    /**
     * 根据 文件本地存储地址 查询本地数据
     *
     * @param videoUploadCacheInfo
     * @return
     */
    public VideoUploadCacheInfo queryByFilePath(VideoUploadCacheInfo videoUploadCacheInfo) {
        if (StrUtil.isEmpty(videoUploadCacheInfo.getFilePath())) {
            return null;
        }
        List<VideoUploadCacheInfo> list = liteOrm.query(new QueryBuilder(VideoUploadCacheInfo.class)
                .where("filePath = ?", videoUploadCacheInfo.getFilePath()));
        // Only the first row matching the path is returned.
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    /**
     * 根据某个列名查询列表
     * 根据所建倒排查询
     *
     * @param column
     * @return
     */
    public List<VideoUploadCacheInfo> getDataByDesc(String column) {
        // column goes into ORDER BY as a column name, not a bound value, so it must be a real
        // column. An empty column gives unordered rows.
        List<VideoUploadCacheInfo> list = StrUtil.isEmpty(column) ?
                liteOrm.query(new QueryBuilder(VideoUploadCacheInfo.class)) :
                liteOrm.query(new QueryBuilder(VideoUploadCacheInfo.class).appendOrderDescBy(column));
        // Returns null, not an empty list, when no rows exist, so callers must check for null.
        return list.size() > 0 ? list : null;
    }

    /**
     * 根据某个列名查询列表
     * 根据所建顺序查询
     *
     * @param column
     * @return
     */
    public List<VideoUploadCacheInfo> getDataASC(String column) {
        List<VideoUploadCacheInfo> list = StrUtil.isEmpty(column) ?
                liteOrm.query(new QueryBuilder(VideoUploadCacheInfo.class)) :
                liteOrm.query(new QueryBuilder(VideoUploadCacheInfo.class).appendOrderAscBy(column));
        // Ascending counterpart of getDataByDesc, with the same null-for-empty result and the same
        // rule that column must name a real column.
        return list.size() > 0 ? list : null;
    }

    public void closeDB() {
        if (liteOrm != null) {
            liteOrm.close();
        }
    }
}
