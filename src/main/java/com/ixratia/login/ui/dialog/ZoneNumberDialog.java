/*
 * Loads the phone zones from the login API and shows them as a single-choice list, checking the
 * row whose number equals the zone passed in. Tapping a row gives its ZoneNumberEntity to the
 * listener and dismisses; the cancel button only dismisses. showZones fills the zones list and the
 * adapter's strings together, so one row position indexes both. The request is bound to the view
 * and ends at DESTROY_VIEW.
 */
package com.ixratia.login.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.data.rx.ApiSubscriber;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;
import com.ixratia.login.base.BaseDialogFragment;
import com.ixratia.login.entity.ZoneNumberEntity;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择国家或地区的电话区号, 当前区号 (不带 "+") 标为选中
 */
public class ZoneNumberDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    /**
     * Receives the picked zone; it is supplied through newInstance.
     */
    public interface ZoneSelectListener {
        void onItemClickListener(ZoneNumberEntity entity);
    }

    /**
     * Set only by newInstance and not kept in the arguments, so a fragment recreated by the system
     * has no listener, and a tap there only dismisses.
     */
    private ZoneSelectListener listener;
    /**
     * Runs parallel to the adapter's rows: entry i backs row i.
     */
    private final List<ZoneNumberEntity> zones = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;

    public static ZoneNumberDialog newInstance(ZoneSelectListener listener, String oldZone) {
        ZoneNumberDialog dialog = new ZoneNumberDialog();
        dialog.listener = listener;
        Bundle args = new Bundle();
        args.putString(ARG_VALUES, oldZone);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_zone_number, container, false);
        listView = (ListView) view.findViewById(R.id.zone_list);
        // Single-choice mode is what lets setItemChecked mark the current zone.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Starts empty; the rows arrive with the network answer.
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.zone_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state-loss variant still closes the dialog after the host has saved its
                // state.
                dismissAllowingStateLoss();
            }
        });
        // Started only after the list and adapter exist, because showZones writes to both.
        loadZones();
        return view;
    }

    private void loadZones() {
        // bindUntilEvent ends the subscription at DESTROY_VIEW, so showZones does not run against
        // a destroyed view.
        ApiFactory.getLoginNetAPI().zoneList()
                .map(ResponseExtractor.<List<ZoneNumberEntity>>extractResponse())
                .compose(RxSchedulers.<List<ZoneNumberEntity>>switchSchedulers())
                .compose(this.<List<ZoneNumberEntity>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new ApiSubscriber<List<ZoneNumberEntity>>(null) {
                    @Override
                    protected void handleOnNext(List<ZoneNumberEntity> list) {
                        showZones(list);
                    }
                });
    }

    private void showZones(List<ZoneNumberEntity> list) {
        // Compared as text with the zone number. An argument of "86" checks the row whose getNum
        // is 86; a missing argument checks no row.
        String oldZone = getArguments() == null ? null : getArguments().getString(ARG_VALUES);
        // Both lists are cleared together, so positions stay in step if the list is shown again.
        zones.clear();
        adapter.clear();
        for (ZoneNumberEntity zone : list) {
            zones.add(zone);
            adapter.add(getString(R.string.lgn_zone_item, zone.getName(), zone.getNum()));
            if (String.valueOf(zone.getNum()).equals(oldZone)) {
                // zones.size() - 1 is the position of the row just added.
                listView.setItemChecked(zones.size() - 1, true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // position indexes zones because the rows were added in the same order.
            listener.onItemClickListener(zones.get(position));
        }
        dismissAllowingStateLoss();
    }
}
