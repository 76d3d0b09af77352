/*
 * Callback that receives the current time and an expiry time.
 */
package com.zalrilio.quote;

import java.util.Date;

public interface IFETimerListener {
  public void OnTimerSecondUpdated(Date currentTime,Date expiryTime);
}
