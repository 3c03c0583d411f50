/*
 * Ticket record that adds order data (order number, employee id, purchase and use times, trains
 * id) to the trip fields inherited from TrainsModel. DrivingRecordActivity fills a list of these
 * from the ticket list response and passes one, as the intent extra "data", to
 * OrederInformationActivity.
 */
package com.ralnetra.smartbus.retrofit.resuiltModel;

public class TicketModel extends TrainsModel {

    private String  orderNo;
    private String  employeeId;
    private String  buyTime;
    private Integer trainsId;
    private String  useTime;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public Integer getTrainsId() {
        return trainsId;
    }

    public void setTrainsId(Integer trainsId) {
        this.trainsId = trainsId;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }
}
