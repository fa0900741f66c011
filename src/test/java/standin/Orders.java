package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.renvanex.display.und.bean.AdOrder;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/** An order of the ad server stand-in's data (ads.json), as an earlier response had cached it. */
public final class Orders {
    private Orders() {
    }

    public static AdOrder order(String orderId) throws IOException {
        try (FileReader in = new FileReader(new File(AdServer.DIR, "ads.json"))) {
            for (JsonElement ad : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("ads")) {
                if (orderId.equals(ad.getAsJsonObject().get("adOrderId").getAsString())) {
                    AdOrder order = new Gson().fromJson(ad, AdOrder.class);
                    order.flowId = "flow-1";
                    return order;
                }
            }
        }
        throw new AssertionError("no order " + orderId);
    }
}
