/*
 * Wraps a BankCardView list behind a public field plus a getter and setter that touch that same
 * field; unlike most views it does not extend BaseView.
 */
package cn.com.garravo.library_data.djd.entityview;

import java.util.List;

public class BankCardListView {
    public List<BankCardView> banklist;

    public List<BankCardView> getBanklist() {
        return banklist;
    }

    public void setBanklist(List<BankCardView> banklist) {
        this.banklist = banklist;
    }
}
