/*
 * Shows the chat conversation list inside MainActivity, adding that activity's message header
 * above the list and a network-error row into the base fragment's error container. initView builds
 * those views and keeps the error text view that onConnectionDisconnected later fills, so initView
 * must run first. A data-sync listener registered in initView refreshes the list on every sync
 * result and is removed in onDestroyView. Tapping a row opens ChatActivity with the conversation
 * id and a chat type. The long-press menu deletes the conversation and related local records, then
 * refreshes the list and the activity's unread label.
 */
package com.dorromex.miyue.ui.fragment

import android.content.Intent
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.easeui.model.EaseAtMessageHelper
import com.hyphenate.easeui.model.EaseDingMessageHelper
import com.hyphenate.easeui.ui.EaseConversationListFragment
import com.hyphenate.util.NetUtils
import com.dorromex.yiguo.MainActivity
import com.dorromex.yiguo.R
import com.dorromex.yiguo.ease.DemoHelper
import com.dorromex.yiguo.ease.db.InviteMessgeDao
import com.dorromex.yiguo.ui.easeui.ChatActivity

class MyEaseConversationListFragment:EaseConversationListFragment() {

    private var errorText: TextView? = null

    override fun initView() {
        super.initView()
        hideTitleBar()
        (conversationListView.parent as ViewGroup).addView((activity as MainActivity).messageHeader, 0)
        var errorItemContainer = errorItemContainer
        val inflater = View.inflate(activity, R.layout.em_chat_neterror_item, null) as LinearLayout
        errorItemContainer.addView(inflater)
        errorText = inflater.findViewById<View>(R.id.tv_connect_errormsg) as TextView
        // syncListener is already set here although it is declared below, because property
        // initializers run when the fragment is constructed.
        DemoHelper.getInstance().addSyncContactListener(syncListener)
    }

    private val syncListener = object : DemoHelper.DataSyncListener{
        // The list is refreshed whether or not the sync succeeded.
        override fun onSyncComplete(success: Boolean) {
            refresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        DemoHelper.getInstance().removeSyncContactListener(syncListener)
    }

    override fun setUpView() {
        registerForContextMenu(conversationListView)
        conversationListView.setOnItemClickListener {
            parent, view, position, id ->
            val conversation = conversationListView.getItem(position)
            val username = conversation.conversationId()
            if (username == EMClient.getInstance().currentUser)
                Toast.makeText(activity, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show()
            else {
                var intent = Intent(activity, ChatActivity::class.java)
                // Single chats get no chatType extra; among group conversations, ChatRoom gets 3
                // and every other type gets 2.
                if (conversation.isGroup) {
                    if (conversation.type == EMConversation.EMConversationType.ChatRoom) {
                        intent.putExtra("chatType", 3)
                    } else {
                        intent.putExtra("chatType", 2)
                    }
                }
                intent.putExtra("userId", username)
                startActivity(intent)
            }


        }
        super.setUpView()
    }

    /**
     * shows why the chat server connection was lost
     */
    override fun onConnectionDisconnected() {
        super.onConnectionDisconnected()

        // With a network present, the failure is blamed on the chat server; otherwise it is blamed
        // on the device's connection.
        if (NetUtils.hasNetwork(activity)) {
            errorText!!.setText(R.string.can_not_connect_chat_server_connection)
        } else {
            errorText!!.setText(R.string.the_current_network)
        }
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        activity!!.menuInflater.inflate(R.menu.em_delete_message, menu)
    }


    override fun onContextItemSelected(item: MenuItem): Boolean {
        var isDelete = false
        // Any other item still deletes the conversation below, but with isDelete false, so its
        // messages and ding records are kept.
        if (item.itemId == R.id.delete_message) {
            isDelete = true
        }
        val menuInfo = item.menuInfo as AdapterView.AdapterContextMenuInfo
        val tobeDeleteCons = conversationListView.getItem(menuInfo.position)
        // A missing conversation at that position consumes the event without deleting anything.
        if (tobeDeleteCons == null) {
            return true
        }
        if (tobeDeleteCons.type == EMConversation.EMConversationType.GroupChat) {
            EaseAtMessageHelper.get().removeAtMeGroup(tobeDeleteCons.conversationId())
        }
        // A failure in any deletion step is printed and skips the remaining steps, but the list
        // refresh and unread-label update below still run.
        try {
            // delete conversation
            EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.conversationId(), isDelete)
            val inviteMessgeDao = InviteMessgeDao(activity)
            inviteMessgeDao.deleteMessage(tobeDeleteCons.conversationId())
            if (isDelete) {
                EaseDingMessageHelper.get().delete(tobeDeleteCons)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        refresh()
        // update unread count
        (activity as MainActivity?)!!.updateUnreadLabel()

        return true
    }



}
