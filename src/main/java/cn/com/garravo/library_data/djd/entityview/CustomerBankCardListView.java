/*
 * Wraps a CustomerBankCardView list together with a separate card count; it does not extend
 * BaseView.
 */
package cn.com.garravo.library_data.djd.entityview;

import java.util.List;

public class CustomerBankCardListView {
    public List<CustomerBankCardView> customerCardList;
    /**
     * Set independently of the list, so nothing here keeps it equal to the list size, and it has
     * no getter or setter.
     */
    public Integer cardsCount;

    public List<CustomerBankCardView> getCustomerCardList() {
        return customerCardList;
    }

    public void setCustomerCardList(List<CustomerBankCardView> customerCardList) {
        this.customerCardList = customerCardList;
    }
}
