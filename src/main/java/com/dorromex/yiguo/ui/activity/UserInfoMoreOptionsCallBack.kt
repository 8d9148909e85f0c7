/*
 * Handles the choices from the more-options dialog on a user page: blocking, sharing and
 * reporting. Each callback reads its state through outer.activity, namely is_black, myDialog,
 * member_id and mPresenter. It then either opens a confirmation dialog whose confirm step calls
 * the presenter, or launches another activity with Anko's startActivity.
 */
package com.dorromex.yiguo.ui.activity

import com.dorromex.yiguo.utils.DialogCallBack
import com.dorromex.yiguo.utils.DiaogCallBackM
import org.jetbrains.anko.startActivity

class UserInfoMoreOptionsCallBack(private val outer: UserInfoManActivityInitData3): DiaogCallBackM.CallBack {


                /**
                 * Picks the flag from is_black: when it is 1 the confirmed call sends "1", and
                 * otherwise it sends "0". If myDialog is null, neither branch shows anything and
                 * no request is made.
                 */
                override fun onAddBlackList() {

                        if (outer.activity.is_black==1){

                                if (outer.activity.myDialog!=null){

                                        outer.activity.myDialog!!.shielding(outer.activity.is_black, object : DialogCallBack {
                                                override fun onConfirm() {

                                                        //拉黑
                                                        outer.activity.mPresenter.black(outer.activity.member_id,"1")
                                                }
                                        })


                                }



                        }else{

                                if (outer.activity.myDialog!=null){

                                        outer.activity.myDialog!!.shielding(outer.activity.is_black, object : DialogCallBack {
                                                override fun onConfirm() {

                                                        //拉黑
                                                        outer.activity.mPresenter.black(outer.activity.member_id,"0")
                                                }
                                        })

                                }                        }





                }

                override fun onShare() {

                        outer.activity.startActivity<ShareDialogActivity>()
                }

                override fun onReport() {

                        // Passes member_id as the "member_id" intent extra so the report screen
                        // gets the member it concerns.
                        outer.activity.startActivity<ReportActivity>("member_id" to  outer.activity.member_id)
                }
        }
