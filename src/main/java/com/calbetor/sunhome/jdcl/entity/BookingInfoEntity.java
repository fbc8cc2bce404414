/*
 * Holds the booking details of one service: descriptive strings about the service and its
 * supplier, plus lists of evaluations, daily schedules and customer addresses. Each
 * ServiceScheduleBean covers one date and carries counts and a price range along with its own list
 * of SupSrvDetailBean time slots. transfer2Calendar turns a schedule's date string into the
 * calendar library's Calendar. Every value sits behind a plain getter and setter pair with no
 * validation, and the lists stay null until set.
 */
package com.calbetor.sunhome.jdcl.entity;

import com.haibin.calendarview.Calendar;

import java.util.List;

public class BookingInfoEntity {

    /**
     * Descriptive strings for the service and its supplier; the setters store them exactly as
     * given, with no formatting or checks.
     */
    private String service_name;
    private String supplier_name;
    private String group_name;
    private String service_desc;
    private String address;
    private String link_name;
    private String link_phone;
    private String business_hours;
    private String business_scope;
    private String service_scope;
    private String head_pic;
    private String auth_state;
    private String auth_desc;
    private String yuyue_desc;

    /**
     * Consumer evaluations. This is null when never set, so callers should check it before
     * iterating.
     */
    private List<ServiceEvaluateBean> service_evaluate;
    /**
     * One entry per schedule date, each holding its own slot list.
     */
    private List<ServiceScheduleBean> service_schedule;

    private List<CustomerAddress> cust_address;

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLink_name() {
        return link_name;
    }

    public void setLink_name(String link_name) {
        this.link_name = link_name;
    }

    public String getLink_phone() {
        return link_phone;
    }

    public void setLink_phone(String link_phone) {
        this.link_phone = link_phone;
    }

    public String getBusiness_hours() {
        return business_hours;
    }

    public void setBusiness_hours(String business_hours) {
        this.business_hours = business_hours;
    }

    public String getBusiness_scope() {
        return business_scope;
    }

    public void setBusiness_scope(String business_scope) {
        this.business_scope = business_scope;
    }

    public String getService_scope() {
        return service_scope;
    }

    public void setService_scope(String service_scope) {
        this.service_scope = service_scope;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getAuth_state() {
        return auth_state;
    }

    public void setAuth_state(String auth_state) {
        this.auth_state = auth_state;
    }

    public String getAuth_desc() {
        return auth_desc;
    }

    public void setAuth_desc(String auth_desc) {
        this.auth_desc = auth_desc;
    }

    public String getService_desc() {
        return service_desc;
    }

    public void setService_desc(String service_desc) {
        this.service_desc = service_desc;
    }

    public List<ServiceEvaluateBean> getService_evaluate() {
        return service_evaluate;
    }

    public void setService_evaluate(List<ServiceEvaluateBean> service_evaluate) {
        this.service_evaluate = service_evaluate;
    }

    public List<ServiceScheduleBean> getService_schedule() {
        return service_schedule;
    }

    public void setService_schedule(List<ServiceScheduleBean> service_schedule) {
        this.service_schedule = service_schedule;
    }

    public List<CustomerAddress> getCust_address() {
        return cust_address;
    }

    public void setCust_address(List<CustomerAddress> cust_address) {
        this.cust_address = cust_address;
    }

    public String getYuyue_desc() {
        return yuyue_desc;
    }

    public void setYuyue_desc(String yuyue_desc) {
        this.yuyue_desc = yuyue_desc;
    }

    /**
     * One evaluation: the consumer's name, an int goodbad value, four int score totals and two
     * image lists. The image lists' element type is left open as List<?>, so readers must cast the
     * elements themselves.
     */
    public static class ServiceEvaluateBean {
        /**
         * on_time_total : 准时到场分数
         * skill_total : 专业能力
         * attitude_total : 服务态度
         * ress_total : 仪容仪表
         */

        private String consumerName;
        /**
         * The int fields default to 0, so a score that was never set reads as 0 rather than as
         * absent.
         */
        private int goodbad;
        private int on_time_total;
        private int skill_total;
        private int attitude_total;
        private int ress_total;
        private List<?> AppraisalImgs;
        private List<?> thumbnailImgs;

        public int getGoodbad() {
            return goodbad;
        }

        public void setGoodbad(int goodbad) {
            this.goodbad = goodbad;
        }

        public int getOn_time_total() {
            return on_time_total;
        }

        public void setOn_time_total(int on_time_total) {
            this.on_time_total = on_time_total;
        }

        public int getSkill_total() {
            return skill_total;
        }

        public void setSkill_total(int skill_total) {
            this.skill_total = skill_total;
        }

        public int getAttitude_total() {
            return attitude_total;
        }

        public void setAttitude_total(int attitude_total) {
            this.attitude_total = attitude_total;
        }

        public int getRess_total() {
            return ress_total;
        }

        public void setRess_total(int ress_total) {
            this.ress_total = ress_total;
        }

        public String getConsumerName() {
            return consumerName;
        }

        public void setConsumerName(String consumerName) {
            this.consumerName = consumerName;
        }

        public List<?> getAppraisalImgs() {
            return AppraisalImgs;
        }

        public void setAppraisalImgs(List<?> AppraisalImgs) {
            this.AppraisalImgs = AppraisalImgs;
        }

        public List<?> getThumbnailImgs() {
            return thumbnailImgs;
        }

        public void setThumbnailImgs(List<?> thumbnailImgs) {
            this.thumbnailImgs = thumbnailImgs;
        }
    }

    /**
     * Schedule for a single date: service count, max and min price, total and remaining numbers, a
     * serviceListId and the time-slot details for that date.
     */
    public static class ServiceScheduleBean {

        private String date;
        private int serviceCount;
        /**
         * Prices are ints, so this type holds no fractional amounts.
         */
        private int maxPrice;
        private int minPrice;
        private int totalNum;
        private int remainNum;
        private int serviceListId;
        private List<SupSrvDetailBean> supSrvDetail;



        // date 格式为 yyyy-MM-dd
        public Calendar transfer2Calendar(){
            // Splits on "-" and reads the first three parts as year, month and day. Fewer than
            // three parts throws ArrayIndexOutOfBoundsException, a non-numeric part throws
            // NumberFormatException, and a null date throws NullPointerException.
            String[] dateSplits = date.split("-");
            String yearStr = dateSplits[0];
            String monthStr = dateSplits[1];
            String dayStr = dateSplits[2];

            int year = Integer.parseInt(yearStr);
            int month = Integer.parseInt(monthStr);
            // This local int named date shadows the String field from here on; the field has
            // already been read by the split above.
            int date = Integer.parseInt(dayStr);

            // A new Calendar is built on every call, so changing the returned object leaves this
            // bean untouched.
            Calendar calendar = new Calendar();
            calendar.setYear(year);
            // The month goes in exactly as written, so a month part of "03" becomes 3, with no
            // zero-based shift.
            calendar.setMonth(month);
            calendar.setDay(date);
            return calendar;
        }


        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getServiceCount() {
            return serviceCount;
        }

        public void setServiceCount(int serviceCount) {
            this.serviceCount = serviceCount;
        }

        public int getMaxPrice() {
            return maxPrice;
        }

        public void setMaxPrice(int maxPrice) {
            this.maxPrice = maxPrice;
        }

        public int getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(int minPrice) {
            this.minPrice = minPrice;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public int getRemainNum() {
            return remainNum;
        }

        public void setRemainNum(int remainNum) {
            this.remainNum = remainNum;
        }

        public int getServiceListId() {
            return serviceListId;
        }

        public void setServiceListId(int serviceListId) {
            this.serviceListId = serviceListId;
        }

        public List<SupSrvDetailBean> getSupSrvDetail() {
            return supSrvDetail;
        }

        public void setSupSrvDetail(List<SupSrvDetailBean> supSrvDetail) {
            this.supSrvDetail = supSrvDetail;
        }

        /**
         * One bookable time slot within the date: a long id, the slot time as a String, its price,
         * and its total and remaining counts.
         */
        public static class SupSrvDetailBean {
            private long id;
            private String srvTime;
            private int price;
            private int totalNum;
            private int remainNum;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getSrvTime() {
                return srvTime;
            }

            public void setSrvTime(String srvTime) {
                this.srvTime = srvTime;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getTotalNum() {
                return totalNum;
            }

            public void setTotalNum(int totalNum) {
                this.totalNum = totalNum;
            }

            public int getRemainNum() {
                return remainNum;
            }

            public void setRemainNum(int remainNum) {
                this.remainNum = remainNum;
            }
        }
    }
}
