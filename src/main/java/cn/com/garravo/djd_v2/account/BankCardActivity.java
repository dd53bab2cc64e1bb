/*
 * Lists the customer's bank cards in a pull-to-refresh list and lets the user add a card or, in
 * pick mode, choose one. onCreate reads the mode and the optional repayment filters from the
 * intent, builds the list, and triggers an auto refresh that leads to loadBankCards. Every
 * successful load appends one extra entry for adding a card; its click opens AddBankCardActivity
 * with the same filters. The screen is registered on EventBus and reloads when a BankCardEvent
 * with enabled true arrives. In pick mode, an item click returns the chosen card to the caller.
 */
package cn.com.garravo.djd_v2.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.account.bankcard.BankCardAdapter;
import cn.com.garravo.djd_v2.model.BankCardEvent;
import cn.com.garravo.library_data.djd.account.param.GetCardListBycidParameter;
import cn.com.garravo.library_data.djd.account.result.GetCardListBycidResult;
import cn.com.garravo.library_data.djd.entityview.CustomerBankCardView;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.CustomPullableListViewLayout;
import cn.com.garravo.library_master.view.pullable.PullableListView;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户银行卡管理
 */
public class BankCardActivity extends BaseTitleBarActivity implements AdapterView.OnItemClickListener, BankCardAdapter.OnAddCardListener, CustomPullableListViewLayout.OnLoadListener {

    /**
     * 存放选择模式 key
     */
    public static final String CHOISE_MODE_KEY = "choiseMode";

    /**
     * Only MODE_PICK turns on pickMode. MODE_MANAGE or a missing extra (-1) gives the manage
     * view.
     */
    public static final int MODE_PICK = 0x10;

    public static final int MODE_MANAGE = 0x11;

    /**
     * 所选银行卡 key
     */
    public static final String CHOSED_BANK_KEY = "chosedBank";

    /**
     * 单笔还款金额 key
     */
    public static final String SINGLE_REPAYMENT_AMOUNT_KEY = "singleRepaymentAmount";

    /**
     * 还款方式 ID key
     */
    public static final String PAY_METHOD_ID_KEY = "payMethodId";

    /**
     * Read from the intent with -1 as the default. Only a positive value is sent with the card
     * list request and passed on to AddBankCardActivity.
     */
    private double singleRepaymentAmount;

    private int payMethodId;

    private CustomPullableListViewLayout listLayout;

    private BankCardAdapter bankCardAdapter;

    private ListView listView;

    /**
     * Derived from choiseMode in onCreate. It controls single-choice selection, item click
     * handling and the title.
     */
    private boolean pickMode = false;


    private int choiseMode = -1;

    /**
     * isLoadMore is passed to replaceData as its second argument, and loadData sets it to
     * fromStart || fromEnd. Each successful result gets one extra entry appended before it reaches
     * the adapter, so even an empty server list shows one row. A failure or a non-success result
     * calls loadFailed.
     */
    private  void  loadBankCards(final boolean isLoadMore) {

        DjdApiClient apiClient = (DjdApiClient) getHelper();
        GetCardListBycidParameter parameter = new GetCardListBycidParameter();

        if (singleRepaymentAmount > 0) {
            parameter.singleRepaymentAmount = singleRepaymentAmount;
        }
        if (payMethodId > 0) {
            parameter.payMethodId = payMethodId;
        }

        showLoading("");

        apiClient.getCardListByCid(parameter, new ResultCallback<GetCardListBycidResult>(GetCardListBycidResult.class) {
            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }

            @Override
            public void onSuccess(GetCardListBycidResult data) {
                handleResult(data);
            }

            public void handleResult(GetCardListBycidResult result){
                if (result.isSuccess()) {
                    List<CustomerBankCardView> data = result.getData();

                    // 列表末尾追加一项作为“添加银行卡”入口
                    if (data != null) {
                        CustomerBankCardView addCard = new CustomerBankCardView();
                        addCard.id = -1000L;
                        data.add(addCard);

                    } else {
                        CustomerBankCardView addCard = new CustomerBankCardView();
                        // A null list is replaced by a new list holding only the extra entry.
                        data = new LinkedList<CustomerBankCardView>();
                        data.add(addCard);
                    }

                    bankCardAdapter.replaceData(data, isLoadMore);

                    listLayout.finishLoad(false);

                } else {
                    listLayout.loadFailed();
                }
            }

            @Override
            public void onFailure(Exception e) {
                listLayout.loadFailed();
            }
        });

    }

    /**
     * 初始化数据
     */
    private void refreshBankCards() {
        // Triggers a pull, which calls loadData and then loadBankCards. It also reloads the list
        // after a BankCardEvent.
        listLayout.autoRefresh();
    }

    private void initListView() {
        listView = listLayout.getPullableListView();
        // Only pick mode listens for item clicks; in manage mode, tapping a card does nothing
        // here.
        if (pickMode) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setOnItemClickListener(this);
        }

        listLayout.setup(this, PullableListView.Mode.PULL_FROM_START, PullableListView.Mode.PULL_FROM_START,
                PullableListView.Mode.PULL_FROM_START);
        bankCardAdapter = new BankCardAdapter(this);
        listLayout.setAdapter(bankCardAdapter);
        // The adapter reports add-card clicks back to onAddCardClick.
        bankCardAdapter.setOnAddCardListener(this);
        listLayout.setEmptyTipRes(R.string.no_bank_card_empty);

    }

    /**
     * Forwards only the filters that are positive. The key strings match the names
     * AddBankCardActivity reads, so it sees -1 defaults for any filter not sent.
     */
    private void openAddBankCard() {

        Intent intent = new Intent(this, AddBankCardActivity.class);
        if (singleRepaymentAmount > 0) {
            intent.putExtra(SINGLE_REPAYMENT_AMOUNT_KEY, singleRepaymentAmount);
        }
        if (payMethodId > 0) {
            intent.putExtra(PAY_METHOD_ID_KEY, payMethodId);
        }
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        bankCardAdapter.clearData();
    }

    @Override
    public void loadData(boolean fromStart, boolean fromEnd) {
        // For example, a pull from the start gives fromStart true, so replaceData receives true.
        loadBankCards(fromStart || fromEnd);
    }

    @Override
    public void onAddCardClick() {
        openAddBankCard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // -1 when no mode extra is passed, which leaves the manage view.
        choiseMode = getIntent().getIntExtra(CHOISE_MODE_KEY, -1);

        singleRepaymentAmount = getIntent().getDoubleExtra(SINGLE_REPAYMENT_AMOUNT_KEY, -1);

        payMethodId = getIntent().getIntExtra(PAY_METHOD_ID_KEY, -1);

        // pickMode is true only when choiseMode is MODE_PICK.
        if (choiseMode == MODE_PICK) {
            pickMode = true;
        }
        listLayout = new CustomPullableListViewLayout(this);
        setContentView(listLayout);
        if (pickMode) {
            getTitleBar().setTitle("选择银行卡");
        } else {
            getTitleBar().setTitle(R.string.title_bankcard_activity);
        }

        EventBus.getDefault().register(this);

        // Must run before refreshBankCards, because the adapter and pull listener have to exist before
        // autoRefresh loads data.
        initListView();

        refreshBankCards();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CustomerBankCardView bankCard = (CustomerBankCardView) bankCardAdapter.getItem(position);
        if (pickMode) {

            Intent intent = new Intent();

            // Returns the tapped card to the caller under CHOSED_BANK_KEY with RESULT_OK, then
            // closes the screen.
            intent.putExtra(CHOSED_BANK_KEY, bankCard);

            setResult(RESULT_OK, intent);

            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onUserEvent(BankCardEvent event) {

        // With ThreadMode.POSTING the handler runs on the thread that posted the event, such as
        // the callback thread in AddBankCardActivity after a successful add.
        if (event == null) return;

        if (true == event.enabled) {
            //重新加载
            refreshBankCards();
        }
    }
}
