/*
 * Stand-in for the UC game SDK's order, handed to the pay events.
 */
package cn.uc.gamesdk.open;

public class OrderInfo {
	private final String orderId;
	private final String cpOrderId;
	private final float orderAmount;

	public OrderInfo(String orderId, String cpOrderId, float orderAmount) {
		this.orderId = orderId;
		this.cpOrderId = cpOrderId;
		this.orderAmount = orderAmount;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPayWayName() {
		return "";
	}

	public int getPayWay() {
		return 0;
	}

	public float getOrderAmount() {
		return orderAmount;
	}

	@Override
	public String toString() {
		return "OrderInfo{orderId=" + orderId + ", cpOrderId=" + cpOrderId + ", orderAmount=" + orderAmount + "}";
	}
}
