/*
 * Copies a listing's fields into the house card payload that custom chat messages carry, so a
 * listing can be shared in a conversation.
 */
package com.obtalor.oneroof.advantage.chat;

import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.oneroof.chat.ChatBean;

public class ChatBeanUtils {
    /**
     * Returns null for a null listing; otherwise every field is copied straight across.
     */
    public static ChatBean.Custom.House houseBeanToHouseCustom(HouseListBean houseBean) {
        ChatBean.Custom.House house = null;
        if (houseBean != null) {
            house = new ChatBean.Custom.House();
            house.setHouseId(houseBean.getId());
            // Only the first image becomes the card picture; with a null or empty image list the
            // picture is left unset.
            if (houseBean.getImages() != null && !houseBean.getImages().isEmpty()) {
                house.setHousePic(houseBean.getImages().get(0));
            }
            house.setHousePrice(houseBean.getPrice());
            house.setHouseTitle(houseBean.getTeaser());
            house.setHouseAddress(houseBean.getAddress());
            house.setBathrooms(houseBean.getBathrooms());
            house.setBedrooms(houseBean.getBedrooms());
            house.setCarspaces(houseBean.getCarspaces());
        }
        return house;
    }

}
