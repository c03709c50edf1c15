/*
 * Holds one DataBean of account totals on top of Bean: balance, tgold and total as long values,
 * and cashBalance as a double. All values pass through the setters unchanged.
 */
package cn.calnolor.peanut.bean;

public class WalletBean extends Bean {

    private DataBean data;
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The long fields reach 9223372036854775807, well past int's 2147483647, and cashBalance
         * is the only field that keeps a fraction.
         */
        private long balance;
        private double cashBalance;
        private long tgold;
        private long total;

        public long getBalance() {
            return balance;
        }

        public double getCashBalance() {
            return cashBalance;
        }

        public long getTgold() {
            return tgold;
        }

        public long getTotal() {
            return total;
        }

        public void setBalance(long balance) {
            this.balance = balance;
        }

        public void setCashBalance(double cashBalance) {
            this.cashBalance = cashBalance;
        }

        public void setTgold(long tgold) {
            this.tgold = tgold;
        }

        public void setTotal(long total) {
            this.total = total;
        }
    }
}
