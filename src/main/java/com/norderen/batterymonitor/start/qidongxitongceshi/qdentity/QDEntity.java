/*
 * Holds one sampled integer value together with its position and capture time. Its natural order
 * compares only the values, so sorting ranks samples by value; position and timestamp play no
 * part, and equal values compare as 0.
 */
package com.norderen.batterymonitor.start.qidongxitongceshi.qdentity;

import android.support.annotation.NonNull;

/**
 * 启动数据类
 */

public class QDEntity implements Comparable<QDEntity> {
    //采集的数据
    private Integer qdV;
    //采集到数据的时间
    private Long timeStamp;
    //数据的位置
    private int positon;

    public QDEntity(Integer v, int positon, Long timeStamp) {
        this.qdV = v;
        this.positon = positon;
        this.timeStamp = timeStamp;
    }

    @Override
    public int compareTo(@NonNull QDEntity entity) {
        // Both values are unboxed, so a null value here throws NullPointerException.
        return this.getQdV().compareTo(entity.getQdV());
    }

    public int getPositon() {
        return positon;
    }

    public Integer getQdV() {
        return qdV;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setPositon(int positon) {
        this.positon = positon;
    }

    public void setQdV(Integer qdV) {
        this.qdV = qdV;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
