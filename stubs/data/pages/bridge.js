// The pages' side of the app's bridge "nianyuApp": ask for the token, pay an order, hear the result.
function setAppToken(token) { document.getElementById('user').textContent = token ? '已登录' : '未登录'; }
function onPayOver(result) { document.getElementById('pay').textContent = JSON.stringify(result); }
function pay(type) {
  var order = JSON.stringify({order_id: new URLSearchParams(location.search).get('order_id') || 'wx1001', callback: 'onPayOver'});
  if (type === 'weixin') nianyuApp.tryToLaunchWeixinPay(order); else nianyuApp.tryToLaunchAliPay(order);
}
window.addEventListener('load', function () { if (window.nianyuApp) nianyuApp.getAppToken(); });
