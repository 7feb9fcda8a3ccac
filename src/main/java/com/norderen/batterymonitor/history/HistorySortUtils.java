/*
 * Splits history entries into groups by their title time string, keeping the groups in the order
 * in which each title first appears.
 */
package com.norderen.batterymonitor.history;

import android.util.Log;

import com.norderen.batterymonitor.dao.HistoryEntity;
import com.norderen.batterymonitor.history.entity.HistoryShowEntity;

import java.util.ArrayList;
import java.util.List;

public class HistorySortUtils {
    private static List<HistoryShowEntity> groups;
    //给对象的list 按时间 分好组
    public static List<HistoryShowEntity> historySort(List<HistoryEntity> list){
        // groups is static, so each call points the field at a new list, while lists returned by
        // earlier calls keep their contents.
        groups = new ArrayList<>();
        // Each pass takes the first remaining entry's title, collects every entry with an equal
        // title and removes them from the caller's list, so the input list is empty on return. The
        // first entry always matches itself, so each pass shrinks the list and the loop ends.
        // Example: titles A, B, A, C give groups A (2 entries), B (1), C (1).
        while (list.size()>0){
            List<HistoryEntity> data = new ArrayList<>();
            String timeTitle = list.get(0).getTestTitleTime();
            for(HistoryEntity historyEntity : list){
                String timeTitleItem = historyEntity.getTestTitleTime();
                if(timeTitleItem.equals(timeTitle)){
                    data.add(historyEntity);
                }
            }
            list.removeAll(data);
            HistoryShowEntity groupOne = new HistoryShowEntity(timeTitle, data);
            groups.add(groupOne);
        }
        Log.e("initArry","data="+groups.toString());
        return groups;
    }

}
