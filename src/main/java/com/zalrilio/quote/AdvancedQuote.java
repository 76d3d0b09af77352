/*
 * Lets several callers each follow one product quote through a single QuoteListener on the
 * TradeManager. Callers register a product name with addAdvancedQuoteListener, and each gets its
 * own ProductQuote. startQuote hooks the shared listener into the TradeManager and stopQuote
 * unhooks it. On each quote change the shared listener looks up every caller's product in the
 * update map, then refreshes and notifies that caller.
 */
package com.zalrilio.quote;

import com.zalrilio.AppContext;
import com.zalrilio.apicore.TradeManager;
import com.zalrilio.trade.listener.QuoteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AdvancedQuote {

    private final TradeManager tradeMgr = AppContext.getInstance().getTradeMgr();
    /**
     * Holds one Item per listener. Adding the same listener again replaces its product and starts
     * it on a new, empty ProductQuote.
     */
    private final HashMap<AdvancedQuoteListener, Item> listenerMap = new HashMap<AdvancedQuoteListener, Item>();
    private boolean isQuoteStarted;


    public AdvancedQuote(){
    }

    public AdvancedQuote(String productName, final AdvancedQuoteListener listener){
        addAdvancedQuoteListener(productName, listener);
    }

    public String getProduct(AdvancedQuoteListener listener){
        // Works only for registered listeners: for any other listener, get returns null and the
        // field access throws.
        return listenerMap.get(listener).sQSDescription;
    }

    public ProductQuote getProductQuote(AdvancedQuoteListener listener){
        return listenerMap.get(listener).quote;
    }

    public void addAdvancedQuoteListener(String productName, final AdvancedQuoteListener listener){
        Item item = new Item(productName, new ProductQuote());
        listenerMap.put(listener, item);
    }

    public void removeAdvancedQuoteListener(final AdvancedQuoteListener listener){
        listenerMap.remove(listener);
    }

    private final QuoteListener listener = new QuoteListener() {

		@Override
		public void onQuoteChange(Map qmap, ArrayList changedQSDescription,
				ArrayList removedQSDescription) {
            Set<Map.Entry<AdvancedQuoteListener, Item>> entrySet = listenerMap.entrySet();
            for(Map.Entry<AdvancedQuoteListener, Item> entry: entrySet){
                AdvancedQuoteListener listener = entry.getKey();
                Item item = entry.getValue();
                String productName = item.sQSDescription;
                ProductQuote product = item.quote;

                QuotePriceUpdate data = (QuotePriceUpdate) qmap.get(productName);
                // An unchanged timestamp means the product's quote did not move, so the caller is
                // not notified. When the product is absent from the map, data is null and the
                // caller is still updated and notified.
                if(data != null && data.getTimestamp() == product.getTimestamp()) continue;
                product.setProductQuote(data);
                listener.onQuoteChange(product);
            }
		}

		@Override
		public void onQuoteServerLost() {
			for(AdvancedQuoteListener listener : listenerMap.keySet())
				listener.onQuoteServerLost();
		}

        @Override
        public void onQuoteServerResumed() {
            for(AdvancedQuoteListener listener : listenerMap.keySet())
                listener.onQuoteServerResumed();
        }
    };

    public void startQuote(){
        // The flag makes repeated calls register the listener and speed up the quote manager only
        // once; stopQuote undoes both.
        if(!isQuoteStarted){
            tradeMgr.addQuoteListener(listener);
            tradeMgr.getControlManager().getQSManager().speedUp();
        }
        isQuoteStarted = true;
    }

    public void stopQuote(){
        if(tradeMgr != null && isQuoteStarted){
            tradeMgr.removeQuoteListener(listener);
            tradeMgr.getControlManager().getQSManager().resetSpeed();
        }
        isQuoteStarted = false;
    }

    public interface AdvancedQuoteListener{
        void onQuoteChange(ProductQuote product);
        void onQuoteServerLost();
        void onQuoteServerResumed();
    }

    private static class Item{
        final String sQSDescription;
        final ProductQuote quote;

        public Item(String prodName, ProductQuote quote){
            this.sQSDescription = prodName;
            this.quote = quote;
        }
    }
}
