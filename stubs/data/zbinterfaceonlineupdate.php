<?xml version="1.0" encoding="utf-8"?>
<update>
	<data>
		<versioncode>2</versioncode>
		<name>mztj-2.apk</name>
		<url>http://update.example/apk/mztj-2.apk</url>
	</data>
</update>
