/*
 * Pairs a date string with a DeleteHealthIn value, with plain getters and setters and a toString
 * for logging.
 */
package com.eltavel.fitup.band.bean;

public class DeleteHealthDateFilter {
    /**
     * 日期
     */
    private String datestr;
    /**
     * 数据类型
     */
    private DeleteHealthIn dataType;


    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public DeleteHealthIn getDataType() {
        return dataType;
    }

    public void setDataType(DeleteHealthIn dataType) {
        this.dataType = dataType;
    }


    @Override
    public String toString() {
        // String concatenation prints a null date or type as the text null rather than throwing.
        return "DeleteHealthDateFilter{" +
                "datestr='" + datestr + '\'' +
                ", dataType=" + dataType +
                '}';
    }
}
