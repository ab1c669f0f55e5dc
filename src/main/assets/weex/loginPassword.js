// Weex page "loginPassword": phone and password, posted to superapi/user/b/login; the answer goes to WeexLogin.loginSuccess.
module.exports = {"title": "登录", "fields": ["phone", "password"], "submit": "user/b/login", "onSuccess": "WeexLogin.loginSuccess"};
