package com.dravevo.app.rong;

import io.rong.imkit.model.ProviderTag;

/**
 * Shows a GoodsTopMessage as the same card as GoodsItemProvider; a click opens the goods.
 */
@ProviderTag(messageContent = GoodsTopMessage.class)
public class GoodsTopItemProvider extends GoodsItemProvider {
}
