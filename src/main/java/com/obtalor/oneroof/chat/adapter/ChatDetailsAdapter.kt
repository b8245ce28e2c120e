/*
 * Renders a chat conversation as a list in which each ChatBean's item type picks one of nine
 * layouts: unknown, plus left and right variants of text, image, voice and house messages. convert
 * dispatches on the view type. For each known type it binds the shared timestamp and avatar, then
 * the type-specific body, and last the send-status views when the layout has them. Voice rows
 * share one MessageAudioControl: a tap starts delayed playback, and its callbacks drive the frame
 * animation and elapsed-time label. Every rebind calls controlPlaying so a recycled row matches
 * whether its message is the one playing. Image, house and resend taps are registered as child
 * clicks for the adapter's owner.
 */
package com.obtalor.oneroof.chat.adapter

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obtalor.audiorecorder.core.VoiceRecorder
import com.obtalor.audiorecorder.player.Playable
import com.obtalor.baseutils.bean.UserInfoBean
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.spannable.HouseSpannable
import com.obtalor.baseutils.utils.DateUtils
import com.obtalor.baseutils.utils.HougardenViewHolder
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.baseutils.utils.TimeUtil
import com.obtalor.oneroof.advantage.chat.BaseAudioControl
import com.obtalor.oneroof.advantage.chat.ChatItemType
import com.obtalor.oneroof.advantage.chat.MessageAudioControl
import com.obtalor.oneroof.chat.ChatBean
import com.obtalor.uikit.R

class ChatDetailsAdapter(list: List<ChatBean>) : BaseMultiItemQuickAdapter<ChatBean, HougardenViewHolder>(list) {


    private val CLICK_TO_PLAY_AUDIO_DELAY = 500 //初始化时间，开始播放Delay
    /**
     * Shared playback controller taken in init; when it is null, a tap starts no playback and
     * controlPlaying returns at once.
     */
    private var audioControl: MessageAudioControl? = null
    //对方帐号
    private var targetUserName = ""

    /**
     * Voice bubble width bounds, computed once at construction as 20% and 60% of the screen width
     * with integer division, e.g. 216 and 648 for a width of 1080.
     */
    private var audioMinEdge = ScreenUtil.getScreenWidth() * 2 / 10
    private var audioMaxEdge = ScreenUtil.getScreenWidth() * 6 / 10

    /**
     * Maps each ChatItemType ordinal to its layout; convert branches on the same ordinals, so a
     * new type needs both a layout here and a branch there.
     */
    init {

        addItemType(ChatItemType.UNKNOWN.ordinal, R.layout.item_chat_unknown)
        addItemType(ChatItemType.TEXT_LEFT.ordinal, R.layout.item_chat_text_left)
        addItemType(ChatItemType.TEXT_RIGHT.ordinal, R.layout.item_chat_text_right)
        addItemType(ChatItemType.IMAGE_LEFT.ordinal, R.layout.item_chat_image_left)
        addItemType(ChatItemType.IMAGE_RIGHT.ordinal, R.layout.item_chat_image_right)
        addItemType(ChatItemType.VOICE_LEFT.ordinal, R.layout.item_chat_voice_left)
        addItemType(ChatItemType.VOICE_RIGHT.ordinal, R.layout.item_chat_voice_right)
        addItemType(ChatItemType.HOUSE_LEFT.ordinal, R.layout.item_chat_house_left)
        addItemType(ChatItemType.HOUSE_RIGHT.ordinal, R.layout.item_chat_house_right)

        audioControl = MessageAudioControl.getInstance(mContext)
    }

    fun setTargetUserName(targetUserName: String) {
        this.targetUserName = targetUserName
    }

    /**
     * View types outside the four branches, such as UNKNOWN, get no time, avatar or content
     * binding, only the status block below if their layout has a resend view.
     */
    override fun convert(helper: HougardenViewHolder, item: ChatBean) {

        val viewType = helper.itemViewType
        if (viewType == ChatItemType.TEXT_RIGHT.ordinal || viewType == ChatItemType.TEXT_LEFT.ordinal) {
            timeConvert(helper, item)
            avatarConvert(helper, item)
            textConvert(helper, item)
        } else if (viewType == ChatItemType.IMAGE_RIGHT.ordinal || viewType == ChatItemType.IMAGE_LEFT.ordinal) {
            timeConvert(helper, item)
            avatarConvert(helper, item)
            imageConvert(helper, item)
        } else if (viewType == ChatItemType.VOICE_RIGHT.ordinal || viewType == ChatItemType.VOICE_LEFT.ordinal) {
            timeConvert(helper, item)
            avatarConvert(helper, item)
            voiceConvert(helper, item)
        } else if (viewType == ChatItemType.HOUSE_RIGHT.ordinal || viewType == ChatItemType.HOUSE_LEFT.ordinal) {
            timeConvert(helper, item)
            avatarConvert(helper, item)
            houseConvert(helper, item)
        }

        // status
        if (helper.getView<View>(R.id.resend) != null) {
            // Runs only for layouts that contain a resend view: the resend button is visible only
            // while msgStatus is "fail", and the progress bar only while it is "send"; resend taps
            // go to the adapter's child-click listener.
            helper.setGone(R.id.resend, TextUtils.equals(item.msgStatus, "fail"))
            helper.setGone(R.id.progress_bar, TextUtils.equals(item.msgStatus, "send"))
            helper.addOnClickListener(R.id.resend)
        }
    }

    /**
     * Always sets the formatted creation time, then shows it on the first row, and on later rows
     * only when chatTimeCompare on the previous message's createAt and this one returns true.
     */
    private fun timeConvert(holder: BaseViewHolder, item: ChatBean) {
        holder.setText(R.id.chat_time, DateUtils.getFeedTime(item.createAt))

        val index = holder.adapterPosition
        //判断与上一条信息的时间
        holder.setGone(R.id.chat_time, if (index > 0) DateUtils.chatTimeCompare(mData[index - 1].createAt, item.createAt) else true)
    }

    /**
     * An empty avatar falls back to the default avatar image, otherwise the URL is formatted with
     * 320 and loaded; when item.user is null the view is not set at all.
     */
    private fun avatarConvert(holder: BaseViewHolder, item: ChatBean) {
        val fromUserSender: UserInfoBean? = item.user
        if (fromUserSender != null) {
            val avatar = holder.getView<ImageView>(R.id.iv_avatar)
            if (TextUtils.isEmpty(fromUserSender.avatar)) {
                avatar.setImageResource(R.mipmap.pic_default_user_avatar)
            } else {
                GlideLoadUtils.getInstance().load(mContext,
                        ImageUrlUtils.ImageUrlFormat(fromUserSender.avatar, 320), avatar)
            }
        }
    }

    private fun textConvert(holder: BaseViewHolder, item: ChatBean) {
        holder.setText(R.id.tv_chat_msg, item.text)
    }

    /**
     * A null URL skips the whole block, click registration included; an empty URL shows the
     * load-failed placeholder instead of loading.
     */
    private fun imageConvert(holder: BaseViewHolder, item: ChatBean) {
        val url = item.image
        if (url != null) {

            val thumbImage = holder.getView<ImageView>(R.id.iv_chat_msg)
            if (TextUtils.isEmpty(url)) {
                thumbImage.setImageResource(R.mipmap.pic_default_picture_loadfailed)
            } else {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(url, 320), thumbImage)
            }
            holder.addOnClickListener(R.id.iv_chat_msg)
        }
    }

    /**
     * When getCustomBean gives no House, title, detail and picture are not set, but the tap on
     * layout_chat_house is still registered.
     */
    private fun houseConvert(holder: BaseViewHolder, item: ChatBean) {
        val house = item.getCustomBean(ChatBean.Custom.House::class.java)
        if (house != null) {
            holder.setText(R.id.tv_title, house.houseTitle)
            holder.setText(R.id.tv_detail, HouseSpannable.getHouseListTitle(house.bedrooms, house.bathrooms, house.carspaces))

            val thumbImage = holder.getView<ImageView>(R.id.iv_house_img)
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(house.housePic, 320), thumbImage)
        }
        holder.addOnClickListener(R.id.layout_chat_house)
    }


    private fun voiceConvert(holder: BaseViewHolder, item: ChatBean) {

        val audio = item.audio
        // A missing audio or duration counts as 0; the value is scaled by 1000 before
        // TimeUtil.getSecondsByMilliseconds, the same scaling controlPlaying uses.
        var duration: Long = audio?.duration ?: 0L

        //duration 转换为 s
        duration = TimeUtil.getSecondsByMilliseconds(duration*1000L)

        // A negative result leaves the label empty; otherwise the label is the number, a space and
        // a double-quote mark.
        holder.setText(R.id.tv_voice_time, if (duration < 0) {
            ""
        } else {
            "$duration \""
        })

        //动态设置语音消息长度
        val bubbleWidth = calculateBubbleWidth(duration, VoiceRecorder.audioRecordMaxTime)

        // The null check lets layouts without layout_chat_voice skip resizing; otherwise the width
        // is set to the computed bubble width.
        val voiceLayout: ViewGroup? = holder.getView(R.id.layout_chat_voice)
        if (voiceLayout != null) {
            val layoutParams = voiceLayout.layoutParams

            layoutParams.width = bubbleWidth
            voiceLayout.layoutParams = layoutParams
        }

        // Each tap first sets the animation list for the message's direction, then asks the
        // controller to play this message after CLICK_TO_PLAY_AUDIO_DELAY. The callbacks start the
        // animation when ready, update the label while playing, and at the end set the label from
        // playable.duration and restore the end-state drawable.
        holder.setOnClickListener(R.id.layout_chat_voice, View.OnClickListener {
            val animationImg = holder.getView<ImageView>(R.id.iv_audio_anim)

            if (animationImg != null) {
                initPlayAnim(item, animationImg)
                audioControl?.startPlayAudioDelay(CLICK_TO_PLAY_AUDIO_DELAY, item,
                        object : BaseAudioControl.AudioControlListener {
                            override fun onAudioControllerReady(playable: Playable) {
                                //准备完毕，开始播放动画
                                play(animationImg)
                            }

                            override fun updatePlayingProgress(playable: Playable, curPositon: Long) {
                                // Progress past the playable's duration is dropped, leaving the
                                // label as it was.
                                if (curPositon > playable.duration) {
                                    return
                                }
                                updateTime(holder, curPositon)
                            }

                            override fun onEndPlay(playable: Playable) {
                                updateTime(holder, playable.duration)
                                stop(item, animationImg)
                            }
                        })
            }
        })

        //每次转到这一行需要判断是否正在播放
        val audioImage = holder.getView<ImageView>(R.id.iv_audio_anim)
        // Runs on every bind because rows are recycled: a row should animate only if its message
        // is the one the controller reports as playing.
        if (audioImage != null) {
            controlPlaying(item, audioImage, holder)
        }
    }


    /**
     * 正在播放的需要evaluate时间和播放动画
     *
     * @param msg           语音消息
     * @param animationView 播放动画资源
     */
    private fun controlPlaying(msg: ChatBean, animationView: ImageView, holder: BaseViewHolder) {
        // A row that is not playing gets the full duration in its label and the end-state
        // drawable; the playing row has its animation started.
        val audioControl = audioControl ?: return
        if (!isMessagePlaying(audioControl, msg)) {
            var duration: Long = 0
            val audio = msg.audio
            if (audio != null) {
                duration = audio.duration ?: 0L
            }
            updateTime(holder, duration * 1000)
            stop(msg, animationView)
        } else {
            play(animationView)
        }
    }

    /**
     * 刷新时间
     *
     * @param curPosition 已说时间
     */
    fun updateTime(holder: BaseViewHolder, curPosition: Long) {
        // Callers pass Playable positions and durations, or the message duration scaled by 1000; a
        // negative conversion leaves the label empty.
        val duration = TimeUtil.getSecondsByMilliseconds(curPosition)
        holder.setText(R.id.tv_voice_time, if (duration < 0) {
            ""
        } else {
            "$duration \""
        })
    }

    /**
     * 正在播放的消息是否是这条消息
     */
    private fun isMessagePlaying(audioControl: MessageAudioControl, message: ChatBean): Boolean {
        // Compares with ==, so the match depends on ChatBean's equals against the controller's
        // current audio.
        return audioControl.getPlayingAudio() == message
    }

    /**
     * 根据消息方向设置播放动画资源
     */
    private fun initPlayAnim(message: ChatBean, animationView: ImageView) {
        // Received messages use the left animation list and all others the right one; play
        // animates it only when the background is an AnimationDrawable.
        if (message.isReceivedMessage()) {
            animationView.setBackgroundResource(R.drawable.nim_audio_animation_list_left)
        } else {
            animationView.setBackgroundResource(R.drawable.nim_audio_animation_list_right)
        }
    }

    fun play(animationView: ImageView) {
        val animation = animationView.background
        if (animation is AnimationDrawable) {
            animation.start()
        }
    }

    fun stop(msg: ChatBean, animationView: ImageView) {
        val animation = animationView.background
        // The end-state drawable is applied only after stopping a running AnimationDrawable; any
        // other background is left in place.
        if (animation is AnimationDrawable) {
            animation.stop()
            endPlayAnim(msg, animationView)
        }
    }

    /**
     * 设置播放结束时候的状态
     */
    private fun endPlayAnim(message: ChatBean, animationView: ImageView) {
        if (message.isReceivedMessage()) {
            animationView.setBackgroundResource(R.drawable.nim_audio_animation_list_left_3)
        } else {
            animationView.setBackgroundResource(R.drawable.nim_audio_animation_list_right_3)
        }
    }

    /**
     * Maps duration onto audioMinEdge..audioMaxEdge with an arctangent curve that grows fast for
     * short clips and flattens for long ones. With bounds 216 and 648: 10 gives atan(1)/(π/2) =
     * 0.5 and width 432, 30 gives about 0.795 and width 559, 0 or less gives 216, and above
     * audioRecordMaxTime gives 648.
     */
    private fun calculateBubbleWidth(duration: Long, audioRecordMaxTime:Int): Int {
        // 根据语音长度所占比例设置宽度
        val durationRatio: Double = when {
            duration <= 0 -> 0.0
            duration in 0..audioRecordMaxTime -> {
                (Math.atan(duration / 10.0) / (Math.PI / 2))
            }
            else -> 1.0
        }
        val bubbleWidth = (audioMinEdge + durationRatio * (audioMaxEdge - audioMinEdge)).toInt()
        // Clamping is only a guard here: every ratio from the when lies between 0 and 1.
        if (bubbleWidth < audioMinEdge) {
            return audioMinEdge
        }
        return if (bubbleWidth > audioMaxEdge) audioMaxEdge else bubbleWidth
    }

}
