/*
 * One adapter serves several simple server-backed lists. attachTo wires it into a pull-to-refresh
 * recycler, load posts a request and replaces the rows with the returned data array, and send
 * posts an action and reports the result. Each row is a raw JSON object, and a RowText strategy
 * supplies the two strings to show. Taps go to a listener together with the row's JSON, read at
 * tap time.
 */
package com.example.kstxservice.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.interfaces.CallBackObjectI;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 描述：个人中心的简单列表（标签、积分、邀请、排行、等级、帮助、通知、订单、空间套餐）：每行是服务器返回的一条，显示标题和说明
 */
public class TextRowListAdapter extends RecyclerView.Adapter<TextRowListAdapter.ViewHolder> {

    /** The title and the line under it of one row. */
    public interface RowText {
        /**
         * Must return an array with at least two entries: index 0 is the title and index 1 is the
         * line under it.
         */
        String[] texts(JSONObject row);
    }

    /**
     * The adapter owns this list for its whole life; getList hands out the same instance, so
     * outside changes need a notify call.
     */
    private final List<JSONObject> list = new ArrayList<>();
    private final RowText rowText;
    private RecyclerViewItemClickL myRecyclerViewItemClickL;

    public TextRowListAdapter(RowText rowText) {
        this.rowText = rowText;
    }

    public void setMyRecyclerViewItemClickL(RecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public List<JSONObject> getList() {
        return list;
    }

    /** Shows this list in the recycler as a plain linear list whose pull-down runs onRefresh. */
    public void attachTo(final PullLoadMoreRecyclerView recycler, final Runnable onRefresh) {
        recycler.setLinearLayout();
        // Only pull-down refresh does work; load-more just ends its spinner at once.
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                onRefresh.run();
            }

            @Override
            public void onLoadMore() {
                recycler.setPullLoadMoreCompleted();
            }
        });
        // Push-up loading is turned off here, after the listener is set, so in practice onLoadMore
        // should not fire.
        recycler.setPushRefreshEnable(false);
        recycler.setAdapter(this);
    }

    /** Fills the list from the server's answer to the path (parameters as names and values in turn); emptyMsg when it is empty. */
    public void load(final Activity activity, String url, final PullLoadMoreRecyclerView recycler, final String emptyMsg, String... params) {
        request(activity, url, params).execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject json = JSON.parseObject(response);
                // On a false result the message is shown and the current rows are kept as they
                // were.
                if (!json.getBoolean("result")) {
                    MyToast.makeText(activity, json.getString("message"), Toast.LENGTH_SHORT);
                    return;
                }
                // Rows are replaced, not appended, so each refresh shows exactly one server page.
                list.clear();
                List<JSONObject> rows = JSON.parseArray(json.getString("data"), JSONObject.class);
                // A missing or null data array leaves the list empty, which then triggers the
                // empty message.
                if (rows != null) list.addAll(rows);
                notifyDataSetChanged();
                if (list.isEmpty()) MyToast.makeText(activity, emptyMsg, Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinished() {
                // onFinished runs when the request ends, whatever its outcome, so the refresh
                // spinner always stops here.
                super.onFinished();
                recycler.setPullLoadMoreCompleted();
            }
        });
    }

    /** Posts the parameters and shows the server's message; on a true result hands its data to onDone. */
    public static void send(final Activity activity, String url, final CallBackObjectI onDone, String... params) {
        // The message toast is shown for both outcomes; onDone runs only on a true result and must
        // not be null.
        request(activity, url, params).setNeedProgressDialog(true).execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject json = JSON.parseObject(response);
                MyToast.makeText(activity, json.getString("message"), Toast.LENGTH_SHORT);
                if (json.getBoolean("result")) onDone.onCallBack(json.get("data"));
            }
        });
    }

    private static MyRequest request(Activity activity, String url, String... params) {
        MyRequest request = new MyRequest(url, HttpMethod.POST, activity).setOtherErrorShowMsg("网络错误");
        // Parameters come in name and value pairs: ("page","1","size","10") adds page=1 and
        // size=10. An odd count makes params[i + 1] go out of bounds.
        for (int i = 0; i < params.length; i += 2) {
            request.addStringParameter(params[i], params[i + 1]);
        }
        return request;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_text_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The strategy decides which JSON fields show; a shorter array throws when index 1 is
        // read.
        String[] texts = rowText.texts(list.get(position));
        holder.title.setText(texts[0]);
        holder.desc.setText(texts[1]);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        TextView desc;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            desc = itemView.findViewById(R.id.desc);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition returns -1 while a row is being removed, and the check skips that
            // case so list.get is not called with it.
            if (myRecyclerViewItemClickL != null && position >= 0) {
                myRecyclerViewItemClickL.onItemClick(v, position, list.get(position));
            }
        }
    }
}
