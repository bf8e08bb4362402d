/*
 * Holds an int balance and a nested payment-way structure. A PaywayEntity carries a general and a
 * baoji entry, each with com, sure and title strings, and the baoji entry also carries a list of
 * ListEntity pairs of int gift and money. The nested classes are inner, not static, so building
 * any of them with new needs an enclosing instance.
 */
package com.zalbenia.huasenji.bean;

import java.util.List;

public class ChargePayBean {

    /**
     * An int, so fractional amounts cannot be held; it starts at 0.
     */
    private int balance;
    private PaywayEntity payway;

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setPayway(PaywayEntity payway) {
        this.payway = payway;
    }

    public int getBalance() {
        return balance;
    }

    public PaywayEntity getPayway() {
        return payway;
    }

    /**
     * Inner, not static: building one by hand takes an existing ChargePayBean, as in bean.new
     * PaywayEntity().
     */
    public class PaywayEntity {

        private GeneralEntity general;

        private BaojiEntity baoji;

        public void setGeneral(GeneralEntity general) {
            this.general = general;
        }

        public void setBaoji(BaojiEntity baoji) {
            this.baoji = baoji;
        }

        public GeneralEntity getGeneral() {
            return general;
        }

        public BaojiEntity getBaoji() {
            return baoji;
        }

        public class GeneralEntity {
            private String com;
            private String sure;
            private String title;

            public void setCom(String com) {
                this.com = com;
            }

            public void setSure(String sure) {
                this.sure = sure;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCom() {
                return com;
            }

            public String getSure() {
                return sure;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * Has the same three strings as GeneralEntity plus a list, but the two are unrelated
         * types; the list stays null until setList.
         */
        public class BaojiEntity {
            private String com;
            private String sure;
            private String title;
            private List<ListEntity> list;

            public void setCom(String com) {
                this.com = com;
            }

            public void setSure(String sure) {
                this.sure = sure;
            }

            public void setList(List<ListEntity> list) {
                this.list = list;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCom() {
                return com;
            }

            public String getSure() {
                return sure;
            }

            public List<ListEntity> getList() {
                return list;
            }

            public String getTitle() {
                return title;
            }

            /**
             * Sits three levels deep, so building one by hand needs a BaojiEntity instance, which
             * itself needs a PaywayEntity and a ChargePayBean.
             */
            public class ListEntity {

                private int gift;
                private int money;

                public void setGift(int gift) {
                    this.gift = gift;
                }

                public void setMoney(int money) {
                    this.money = money;
                }

                public int getGift() {
                    return gift;
                }

                public int getMoney() {
                    return money;
                }
            }
        }
    }
}
