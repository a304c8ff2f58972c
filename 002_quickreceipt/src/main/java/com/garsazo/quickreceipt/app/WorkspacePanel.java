/*
 * Workspace list panel with its toolbar. createListPane fills a JList from a copy of the
 * configured workspaces and wires the selection and double-click handlers. buildToolbar adds add,
 * edit, remove and settings buttons, and refresh reloads the copy after a change. The selection
 * handler writes the chosen workspace into manager.workspace and its position into selectedIndex,
 * which the edit and remove handlers read, so list order must match configuration order. The
 * constructor must run first, since both builders use manager and buildToolbar configures the
 * editButton it creates.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.ScrollPanel;

final class WorkspacePanel extends JPanel {

    JFrame owner;

    /**
     * This private copy of the configured entries backs the JList. createListPane replaces it and
     * refresh clears and refills it in place, in both cases in configuration order.
     */
    private Vector workspaces;

    final JList list = new JList();

    /** EDIT button */
    JButton editButton;

    /** ツールバー */
    final JPanel buildToolbar() {

        JPanel toolbarPanel = new JPanel();

        toolbarPanel.setLayout(new BoxLayout(toolbarPanel, BoxLayout.PAGE_AXIS));

        JPanel messagePanel;
        String titleMesg = "textMesg.workspace";

        messagePanel = AppUtil.createMessagePanel(titleMesg,
                (String[]) null);
        toolbarPanel.add(messagePanel);

        JPanel jp = new JPanel(new FlowLayout(FlowLayout.TRAILING));

        // ADDボタン。
        // 新しくworkspaceを追加する。
        JButton addButton = new JButton(
                IconLoader.loadIcon("images/more24.png"));

        addButton.setToolTipText(manager.strings.getString("workspaceFrame.add"));
        addButton.setSize(20, 20);
        addButton.setMargin(new Insets(0, 0, 0, 0));
        // アクションリスナ
        addButton.addActionListener(new AddWorkspaceListener(this));
        jp.add(addButton);

        // EDITボタン。
        // 選択されたワークスペースを編集する。
        editButton.setToolTipText(manager.strings.getString("workspaceFrame.edit"));
        editButton.setSize(20, 20);
        editButton.setMargin(new Insets(0, 0, 0, 0));
        // アクションリスナ
        editButton.addActionListener(new EditWorkspaceListener(this));
        jp.add(editButton);

        // REMOVEボタン。
        // 選択されたワークスペースを削除する。
        JButton removeButton = new JButton(
                IconLoader.loadIcon("images/less24.png"));

        removeButton.setToolTipText(manager.strings.getString("workspaceFrame.remove"));
        removeButton.setSize(20, 20);
        removeButton.setMargin(new Insets(0, 0, 0, 0));
        // アクションリスナ
        removeButton.addActionListener(new RemoveWorkspaceListener(this));
        jp.add(removeButton);

        // SETTINGSボタン。
        // 設定ダイアログを開く。
        JButton settingsButton = new JButton(
                IconLoader.loadIcon("images/gear24.png"));

        settingsButton.setToolTipText(manager.strings
                .getString("workspaceFrame.settings"));
        settingsButton.setSize(20, 20);
        settingsButton.setMargin(new Insets(0, 0, 0, 0));
        // settingsボタンのアクションリスナ
        settingsButton.addActionListener(new SettingsListener(this));
        jp.add(settingsButton);

        toolbarPanel.add(jp);

        return toolbarPanel;
    }

    /** リスト部 */
    final ScrollPanel createListPane() {

        // Entries are copied one by one, so the JList reads this panel's Vector rather than the
        // configuration's list.
        workspaces = new Vector();
        Iterator it = MainLauncher.workspaceConfig.getWorkspaces().iterator();
        while (it.hasNext()) {
            Object o = it.next();
            workspaces.add(o);
        }

        // リストにデータを設定
        list.setListData(workspaces);

        // リスト幅に余裕をもたせる。
        list.setFixedCellWidth(300);
        // Single selection keeps selectedIndex meaningful as one position for both edit and
        // remove.
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setBackground(Color.WHITE);

        // 選択イベントのリスナーを追加する。
        list.addListSelectionListener(new SelectionListener(this));

        list.addMouseListener(new DoubleClickListener(this));

        // スクロールペインを作成
        ScrollPanel scrollPane = new ScrollPanel(list);
        scrollPane.setPreferredSize(new Dimension(350, 400));

        return scrollPane;
    }

    /**
     * 
     * workspace情報をもう一度読み込む。
     */
    final void refresh() {

        // Clears and refills the same Vector, then passes it to setListData again so the list
        // rebuilds its model from the new contents.
        workspaces.clear();

        Iterator it = MainLauncher.workspaceConfig.getWorkspaces().iterator();
        while (it.hasNext()) {
            Object o = it.next();
            workspaces.add(o);
        }

        list.setListData(workspaces);

        repaint();

    }

    WorkspaceDialog manager;

    /**
     * Holds -1 until the user selects an entry; SelectionListener then keeps it equal to the
     * list's selected index.
     */
    int selectedIndex;

    WorkspacePanel(WorkspaceDialog dialog, JFrame frame) {

        this.manager = dialog;
        this.selectedIndex = -1;
        workspaces = new Vector();

        this.owner = frame;

        // Created here rather than in buildToolbar so the field is set as soon as the panel
        // exists. DoubleClickListener clicks it, which reaches EditWorkspaceListener only once
        // buildToolbar has attached that listener.
        editButton = new JButton(
                IconLoader.loadIcon("images/writeDocument24.png"));

    }

}
