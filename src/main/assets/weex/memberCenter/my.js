// Weex page "memberCenter/my": the signed-in user's name, store and phone, and a log-out button (WeexLogin.logout).
module.exports = {"title": "我的", "shows": ["fullName", "storeName", "phone"], "buttons": {"退出登录": "WeexLogin.logout"}};
