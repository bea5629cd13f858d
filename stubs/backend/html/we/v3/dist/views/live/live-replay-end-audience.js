<!DOCTYPE html>
<title>直播结束</title>
<p>直播结束</p>
