/*
 * Holds one group of history records for display: a title time string paired with the list of
 * HistoryEntity rows shown under that title. It is a plain mutable holder, and the list reference
 * is stored as passed, so later changes to that list show through.
 */
package com.norderen.batterymonitor.history.entity;

import com.norderen.batterymonitor.dao.HistoryEntity;

import java.util.List;

/**
 * 历史记录分组显示
 */
public class HistoryShowEntity {
    private String showTitleTime;
    private List<HistoryEntity>  historyEntities;

    public HistoryShowEntity(){

    }

    public HistoryShowEntity(String showTitleTime,List<HistoryEntity>  historyEntities){
        this.showTitleTime=showTitleTime;
        this.historyEntities=historyEntities;
    }

    public List<HistoryEntity> getHistoryEntities() {
        return historyEntities;
    }

    public String getShowTitleTime() {
        return showTitleTime;
    }

    public void setHistoryEntities(List<HistoryEntity> historyEntities) {
        this.historyEntities = historyEntities;
    }

    public void setShowTitleTime(String showTitleTime) {
        this.showTitleTime = showTitleTime;
    }
}
