/*
 * Shows the user's saved cards in a bottom sheet with an "add card" footer. The constructor copies
 * the given cards, and onCreate builds the adapter and then the listeners. A tap reports a card to
 * OnCardActionListener, and the footer asks for a new card. A long press sends a "remove" request
 * for that card. When that request succeeds, onDataReceived reports another selected card, or
 * index 0 with a fixed label, and closes the dialog.
 */
package pay.winner.cn.payaslibrary.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import pay.winner.cn.payaslibrary.R;
import pay.winner.cn.payaslibrary.adapter.CardListAdapter;
import pay.winner.cn.payaslibrary.model.CardInfo;
import pay.winner.cn.payaslibrary.net.HttpClient2;
import pay.winner.cn.payaslibrary.ui.RequestDialog;
import pay.winner.cn.payaslibrary.utils.CommonUtils;

public class CardListDialog extends RequestDialog {


    /**
     * Copy of the caller's cards; adapter positions index directly into this list, so it must stay
     * in step with what the adapter shows.
     */
    private List<CardInfo> cards = new ArrayList<>();
    private CardListAdapter adapter;
    private OnCardActionListener listener;
    private RecyclerView cardRecyclerView;
    private View addCardView = null;
    /**
     * Position of the last long-pressed card; onDataReceived reads it later so the card being
     * removed is never reported as the new selection.
     */
    private int selectedIndex = 0;

    public CardListDialog(Context context, List<CardInfo> list, OnCardActionListener listener) {
        super(context, R.style.payTranscuteStyle);
        cards.addAll(list);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dialog_card_layout);

        WindowManager.LayoutParams wmParams = getWindow().getAttributes();
        wmParams.gravity = Gravity.BOTTOM;
        // Integer division runs before the multiply, so the sheet is three quarters of the screen
        // rounded down, e.g. 1920 / 4 * 3 = 1440.
        wmParams.height = CommonUtils.getScreenHeight(getContext()) / 4 * 3;
        wmParams.width = CommonUtils.getScreenWidth(getContext());
        getWindow().setAttributes(wmParams);
        bindLoadingViews();

        // Order matters: initAdapter needs the RecyclerView found here, and initListeners needs
        // the adapter and addCardView that initAdapter creates.
        initViews();
        initAdapter();
        initListeners();
    }

    private void initViews() {
        cardRecyclerView = findViewById(R.id.payCardRV);
    }

    private void initListeners() {
        findViewById(R.id.payCardBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        addCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAddCard();
                dismiss();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The bounds check skips positions outside the card list. Tapping the card that is
                // already selected reports nothing but still closes the dialog.
                if (position < cards.size() && !cards.get(position).isSelected()) {
                    listener.onCardSelected(cards.get(position).getInfo(), position);
                }
                dismiss();
            }
        });
    }

    private void initAdapter() {
        // Inflated without a parent; it is attached only as the adapter footer, so it always sits
        // after the last card.
        addCardView = LayoutInflater.from(getContext()).inflate(R.layout.pay_dialog_add_card, null);
        cardRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CardListAdapter(getContext(), cards);
        adapter.setFooterView(addCardView);
        cardRecyclerView.setAdapter(adapter);
        // Long press on a card unbinds it; it is consumed, so the release does not also click the card
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Stored before the request because the result arrives later in onDataReceived,
                // which needs to know which card was removed.
                selectedIndex = position;
                unbindCard(cards.get(position).getCid());
                return true;
            }
        });
    }

    private void unbindCard(String cid) {
        try {
            JSONObject jb = new JSONObject();
            jb.put("cid", cid);
            HttpClient2.request(16, getContext(), "remove", jb, setFlags(true, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDataReceived(JSONObject json, String responseStr, int action, int retCode) {
        super.onDataReceived(json, responseStr, action, retCode);
        // Only a successful (retCode 1) response to the request code 16 that unbindCard sends is
        // handled, and only while the dialog is still on screen.
        if (isShowing() && 16 == action && retCode == 1) {
            int index = -1;
            // Finds the first selected card other than the removed one. Example: cards [A
            // selected, B] and A long-pressed (selectedIndex 0) gives index -1, so the fixed label
            // with item 0 is reported.
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).isSelected() && i != selectedIndex) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                listener.onCardSelected("解绑", 0);
            } else {
                listener.onCardSelected(cards.get(index).getInfo(), index);
            }
            dismiss();
        }
    }


    /**
     * Receives the dialog's results: onAddCard from the footer and onCardSelected with a card's
     * info and position.
     */
    public interface OnCardActionListener {
        void onAddCard();

        void onCardSelected(String info, int item);
    }
}
