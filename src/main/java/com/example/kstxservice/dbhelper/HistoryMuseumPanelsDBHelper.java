/*
 * Stores history museum panels in a LiteOrm database and keeps each panel's video list in a
 * separate PanelsVideo row, serialized to JSON with fastjson and keyed by panels_id. Saving writes
 * the panel and then its video row. Reading queries all panels, reattaches each one's video list
 * and then sorts them. Deleting one panel removes both its panel row and its video row by
 * panels_id.
 */
package com.example.kstxservice.dbhelper;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.util.Collections;
import java.util.List;

/**
 * The panels of the history museum on screen, kept locally with the videos of each panel.
 */
public class HistoryMuseumPanelsDBHelper {
    private LiteOrm liteOrm;

    public HistoryMuseumPanelsDBHelper(Context context) {
        // Opens HistoryMuseumPanels.db through LiteOrm's single-instance factory; closeDB closes
        // what this field holds.
        liteOrm = LiteOrm.newSingleInstance(context, "HistoryMuseumPanels.db");
    }

    /** The stored panels in their order by event time, each with its videos. */
    public List<HistoryMuseumPanelsEntity> findPanelsListByEventTimeAsc(Context context) {
        List<HistoryMuseumPanelsEntity> list = liteOrm.query(HistoryMuseumPanelsEntity.class);
        for (HistoryMuseumPanelsEntity panel : list) {
            // One query per panel, so reading n panels costs n+1 queries; for 5 panels that is 6.
            List<PanelsVideo> videos = liteOrm.query(new QueryBuilder<>(PanelsVideo.class).where("panels_id = ?", panel.getPanels_id()));
            // A panel with no stored video row keeps its video value as loaded from the panel
            // table.
            if (!videos.isEmpty()) {
                panel.setVideo(JSON.parseArray(videos.get(0).video, VideoEntity.class));
            }
        }
        // Order comes from HistoryMuseumPanelsEntity's own compareTo, applied after the videos are
        // attached.
        Collections.sort(list);
        return list;
    }

    public void save(HistoryMuseumPanelsEntity panel, Context context) {
        liteOrm.save(panel);
        PanelsVideo videos = new PanelsVideo();
        // The video row reuses the panel's id as its key, which is what reading and deleting match
        // on.
        videos.panels_id = panel.getPanels_id();
        videos.video = JSON.toJSONString(panel.getVideo());
        liteOrm.save(videos);
    }

    public void save(List<HistoryMuseumPanelsEntity> list, Context context) {
        for (HistoryMuseumPanelsEntity panel : list) {
            save(panel, context);
        }
    }

    public void delete(HistoryMuseumPanelsEntity panel, Context context) {
        liteOrm.delete(new WhereBuilder(HistoryMuseumPanelsEntity.class).where("panels_id = ?", panel.getPanels_id()));
        deleteVideoByPanelsId(panel.getPanels_id(), context);
    }

    public void deleteVideoByPanelsId(String panelsId, Context context) {
        liteOrm.delete(new WhereBuilder(PanelsVideo.class).where("panels_id = ?", panelsId));
    }

    public void deleteTable(Context context) {
        liteOrm.delete(HistoryMuseumPanelsEntity.class);
        liteOrm.delete(PanelsVideo.class);
    }

    public void closeDB() {
        liteOrm.close();
    }

    /** The videos of one panel, as JSON. */
    @Table("PanelsVideo")
    public static class PanelsVideo {
        /**
         * BY_MYSELF means LiteOrm does not generate this key, so panels_id must be set before
         * saving, as save does.
         */
        @PrimaryKey(AssignType.BY_MYSELF)
        String panels_id;
        String video;
    }
}
